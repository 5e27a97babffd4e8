/*
 * Maps DESFire key types to their numeric code and a display text. Only the code goes into a
 * command, through toApCmd, while toString supplies the text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * DESFire Key Type definitions
 */
public enum DesfireKeyType
        implements ApCmdDataType {

    // @formatter:off
    DES     (0, "DES"),
    /**
     * Codes run from 0 to 7 in declaration order. The text can differ from the constant name; for
     * example, DES_2K prints as "2K3DES".
     */
    DES_2K  (1, "2K3DES"),
    DES_3K  (2, "3K3DES"),
    AES_128 (3, "AES 128"),
    AES_192 (4, "AES 192"),
    NATIVE  (5, "NATIVE"),
    OTHER_KEY (6, "OTHER KEY"),
    FREE_ACCESS(7, "FREE ACCESS");
    // @formatter:on

    private final ApCmdU8 code;
    private final String description;

    private DesfireKeyType(final int code, final String description) {
        // The code is wrapped once, so every call to toApCmd reuses the same instance.
        this.code = new ApCmdU8(code);
        this.description = description;
    }

    @Override
    public String toString() {
        // Returns the display text rather than the constant name, so name()-based lookups and
        // toString give different strings.
        return this.description;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Emits only the code; the description never reaches the command.
        return ConvertToApCmd.create(this.code);
    }

}
