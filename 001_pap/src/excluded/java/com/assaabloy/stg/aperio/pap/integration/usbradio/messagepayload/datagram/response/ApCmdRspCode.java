/*
 * Maps each one-byte APCMD response code to a constant with a readable description, decoded
 * through fromCode and encoded through toBytes. ApCmdResponseValidator decodes the code that
 * follows a reply id and throws unless isSuccess holds.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * APCMD response codes.
 */
public enum ApCmdRspCode implements EnumUtils.CodedValue, Encodable {
    APCMD_RSP_SUCCESS(0x00, "success"),
    APCMD_RSP_NO_SUCH_CMD(0x01, "command not supported"),
    APCMD_RSP_FAIL(0x02, "unspecified failure"),
    APCMD_RSP_FAIL_MEMORY(0x05, "unsuccessful memory write"),
    APCMD_RSP_FAIL_PARAM_ID(0x10, "parameter not supported"),
    APCMD_RSP_FAIL_PARAM_VALUE(0x11, "parameter value out of range"),
    APCMD_RSP_FAIL_PARAM_ACCESS(0x12, "attempt to write protected memory array"),
    APCMD_RSP_FAIL_SA_COMMUNICATION(0x13, "failed to receive data from Secure Area"),
    APCMD_RSP_FAIL_ENC_NOT_SUPPORTED(0x14, "encryption not supported"),
    APCMD_RSP_BUSY(0x20, "busy"),
    APCMD_RSP_NOT_BUSY(0x21, "not busy"),
    APCMD_RSP_PENDING(0x22, "pending"),
    /**
     * Takes its code from ApCmdU8.INVALID through the second constructor rather than from a
     * number. The validator attaches this constant to errors for ids or codes it cannot decode.
     */
    APCMD_RSP_INVALID(ApCmdU8.INVALID, "invalid");

    private final ApCmdU8 code;
    private final String description;

    /**
     * Wraps the int in an ApCmdU8 and delegates, so every constant ends up storing an ApCmdU8.
     */
    ApCmdRspCode(final int code, final String description) {
        this(ApCmdU8.of(code), description);
    }

    ApCmdRspCode(final ApCmdU8 code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * @return a string representation of the response including code and description.
     */
    @Override
    public String toString() {
        // Gives the name, the hex code and the description; the validator's error messages embed
        // this text.
        return name() + "(code: " + code.toHexStringWithPrefix() + ", description: " + description + ")";
    }

    /**
     * True only for APCMD_RSP_SUCCESS, so NOT_BUSY and PENDING also count as failures.
     */
    public boolean isSuccess() {
        return this == APCMD_RSP_SUCCESS;
    }

    public static ApCmdRspCode fromCode(final ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
