/*
 * Lists MIFARE key types, each with a one-byte wire code and a display label, and converts codes
 * back to constants.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public enum MifareKeyType
        implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    APCMD_MIFARE_KEY_A(1, "MIFARE Key A"),
    APCMD_MIFARE_KEY_B(2, "MIFARE Key B"),
    /**
     * Code 255 marks a key that is neither A nor B.
     */
    APCMD_MIFARE_INVALID(255, "Invalid MIFARE Key"),
    ;
    private final String label;
    private final ApCmdU8 code;

    private MifareKeyType(int value, String name) {
        code = new ApCmdU8(value);
        label = name;
    }
    /**
     * Looks up the constant by its byte code through the shared enum helper; for example, code 2
     * gives APCMD_MIFARE_KEY_B.
     */
    public static MifareKeyType fromValue(ApCmdU8 value) {
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Returns the label, so UI text shows, for example, MIFARE Key A.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Serializes as the single code byte.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }
    public ApCmdUBaseValue getApCmdValue() {
        return getCode();
    }
}
