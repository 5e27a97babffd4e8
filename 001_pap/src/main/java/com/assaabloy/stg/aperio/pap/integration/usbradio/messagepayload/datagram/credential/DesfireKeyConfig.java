package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * A single-byte key configuration code that is written into the command payload.
 */
public enum DesfireKeyConfig implements ApCmdDataType {

    APCMD_MIFARE_DESFIRE_KEY_CFG(0),
    /**
     * The illegal value reuses ApCmdU8.UNDEFINED directly rather than taking a plain int, which is
     * why a second constructor exists.
     */
    APCMD_MIFARE_ILLEGAL_KEY_CFG(ApCmdU8.UNDEFINED);

    private final ApCmdU8 code;

    DesfireKeyConfig(final int code) {
        this.code = new ApCmdU8(code);
    }

    DesfireKeyConfig(final ApCmdU8 code) {
        this.code = code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

}
