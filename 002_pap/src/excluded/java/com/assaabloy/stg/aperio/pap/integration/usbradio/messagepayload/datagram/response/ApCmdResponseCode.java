/*
 * Lists the status codes a device returns in a command response, each with a description. fromCode
 * maps a received byte to a constant, isSuccess singles out code 0, and the response validator
 * uses these to decide which exception, if any, a reply raises. APCMD_RSP_INVALID takes its code
 * from ApCmdU8.INVALID and is what the validator attaches to replies it cannot parse.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueSequence;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdResponseCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    //@formatter:off
    APCMD_RSP_SUCCESS(0,                      "success"),
    APCMD_RSP_NO_SUCH_CMD(1,                  "command not supported"),
    APCMD_RSP_FAIL(2,                         "unspecified failure"),
    APCMD_RSP_FAIL_MEMORY(5,                  "unsuccessful memory write"),
    APCMD_RSP_FAIL_PARAM_ID(16,               "parameter not supported"),
    APCMD_RSP_FAIL_PARAM_VALUE(17,            "parameter value out of range"),
    APCMD_RSP_FAIL_PARAM_ACCESS(18,           "attempt to write protected memory array"),
    APCMD_RSP_FAIL_SA_COMMUNICATION(19,       "failed to receive data from Secure Area"),
    APCMD_RSP_BUSY(32,                        "busy"),
    APCMD_RSP_NOT_BUSY(33,                    "not busy"),
    APCMD_RSP_PENDING(34,                     "pending"),
    /**
     * Uses the ApCmdU8 constructor overload directly, unlike the other constants, which wrap an
     * int.
     */
    APCMD_RSP_INVALID(ApCmdU8.INVALID,        "invalid");
    //@formatter:on

    //DATA
    private final ApCmdU8 code;
    private final String description;

    //CONSTRUCTOR
    ApCmdResponseCode(int code, String description) {
        this(new ApCmdU8(code), description);
    }
    ApCmdResponseCode(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    //OVERRIDE METHODS
    @Override
    public String toString() {
        // Uses toHexExtended, unlike the message id enum, which uses toPrefixedHexString.
        return name() + "(code: " + code.toHexExtended() + ", description: " + description + ")";
    }

    //BUSINESS METHODS
    public boolean isSuccess() {
        // Only code 0 counts as success; busy, not busy and pending all return false.
        return this == APCMD_RSP_SUCCESS;
    }

    public static ApCmdResponseCode fromCode(ApCmdU8 code) {
        // Delegates to ApCmdEnumHelper.getValueByCode over all constants; the validator treats an
        // IllegalArgumentException from it as an invalid reply.
        return ApCmdEnumHelper.getValueByCode(ApCmdResponseCode.values(), code);
    }

    //INTERFACE METHODS
    @Override
    public ApCmdValueSequence toBaseValue() {
        // Serializes as a one-element sequence holding just the status byte.
        return ApCmdValueSequence.of(new ApCmdBaseValue[]{code});
    }

    //GETTERS & SETTERS
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ApCmdUBaseValue toUBaseValue() {
        return getCode();
    }
}
