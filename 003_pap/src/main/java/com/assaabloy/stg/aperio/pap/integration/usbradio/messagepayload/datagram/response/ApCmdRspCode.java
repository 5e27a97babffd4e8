/*
 * Maps the one-byte result code of a command response to named outcomes with descriptions, and
 * back to bytes through toApCmd. ApCmdMsgCmdRsp decodes its result byte with valueOf, and
 * isSuccess singles out the one success value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdRspCode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    APCMD_RSP_SUCCESS(0x00, "success"),
    APCMD_RSP_NO_SUCH_CMD(0x01, "command not supported"),
    APCMD_RSP_FAIL(0x02, "unspecified failure"),
    APCMD_RSP_FAIL_MEMORY(0x05, "unsuccessful memory write"),
    APCMD_RSP_FAIL_PARAM_ID(0x10, "parameter not supported"),
    APCMD_RSP_FAIL_PARAM_VALUE(0x11, "parameter value out of range"),
    APCMD_RSP_FAIL_PARAM_ACCESS(0x12, "attempt to write protected memory array"),
    APCMD_RSP_FAIL_SA_COMMUNICATION(0x13, "failed to receive data from Secure Area"),

    APCMD_RSP_BUSY(0x20, "busy"),
    APCMD_RSP_NOT_BUSY(0x21, "not busy"),
    APCMD_RSP_PENDING(0x22, "pending"),
    /**
     * The only constant built from an existing ApCmdU8 rather than an int; it uses
     * ApCmdU8.UNDEFINED as its code.
     */
    APCMD_RSP_INVALID(ApCmdU8.UNDEFINED, "invalid");

    private final ApCmdU8 code;
    private final String description;

    ApCmdRspCode(int code, String description) {
        // Wraps the int so that both constructors end with the same ApCmdU8 field.
        this(new ApCmdU8(code), description);
    }

    ApCmdRspCode(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return name() + "(code: " + code.toHexExtended() + ", description: " + description + ")";
    }

    public boolean isSuccess() {
        // Identity check on one constant: BUSY, NOT_BUSY and PENDING all count as not successful,
        // as does INVALID.
        return  this == APCMD_RSP_SUCCESS;
    }

    public static ApCmdRspCode valueOf(ApCmdU8 codeU8) {
        // Like ApCmdMsgId.valueOf, an overload of the built-in valueOf(String) that searches
        // values() by code through ApCmdEnumHelper.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }
}
