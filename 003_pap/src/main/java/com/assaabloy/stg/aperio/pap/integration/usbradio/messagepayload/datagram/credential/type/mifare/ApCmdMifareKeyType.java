package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Which of the two MIFARE sector keys is used for reading, sent as one byte.
 */
public enum ApCmdMifareKeyType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    /**
     * 1 and 2 are the bytes sent on the wire; toString gives the label instead.
     */
    APCMD_MIFARE_KEY_A(1, "MIFARE Key A"),
    APCMD_MIFARE_KEY_B(2, "MIFARE Key B"),
    /** Placeholder of configurations without a read key; never sent as a chosen key. */
    APCMD_MIFARE_INVALID(ApCmdU8.MAX_VALUE, "Invalid MIFARE Key");

    private final ApCmdU8 codeU8;
    private final String name;

    ApCmdMifareKeyType(int code, String name) {
        this.codeU8 = new ApCmdU8(code);
        this.name = name;
    }

    public static ApCmdMifareKeyType valueOf(ApCmdU8 codeU8) {
        // APCMD_MIFARE_INVALID is passed as the fallback for a code that matches no constant. This
        // overload takes an ApCmdU8, so it sits beside the String valueOf of the enum.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8, APCMD_MIFARE_INVALID);
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }

    @Override
    public String toString() {
        // A fixed English label that is not run through the translator.
        return name;
    }
}
