/*
 * Maps the one-byte result code of a parameter reply to an enum constant, and turns a constant
 * back into its byte for a command. ResultEnum.valueOf reaches valueOf here when a response is
 * parsed as PARAM_RESULT. Each constant keeps its ApCmdU8 code and a description, which toString
 * returns. Only SUCCESS reports success, and no constant allows a retry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum ParamResult implements ApCmdDataType, ResultInterface, ApCmdEnumHelper.BaseEnum {

    SUCCESS(0, "request was successfully executed"),
    FAIL(0x01, "unspecified failure"),
    FAIL_ID(0x02, "parameter is not defined in this node"),
    FAIL_VALUE(0x03, "parameter value is out of range"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),

    /**
     * Uses ApCmdU8.UNDEFINED directly through the second constructor instead of a table number.
     */
    INVALID_VALUE(ApCmdU8.UNDEFINED, "invalid value");

    private final ApCmdU8 code;
    private final String description;

    ParamResult(int code, String description) {
        // Converts the int code, for example 0x03 for FAIL_VALUE, into the ApCmdU8 that getCode
        // and valueOf work with.
        this(new ApCmdU8(code), description);
    }

    ParamResult(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    public static ParamResult valueOf(ApCmdU8 code) {
        // Finds the constant whose getCode matches, using the shared helper over values().
        return ApCmdEnumHelper.<ParamResult> getValueByCode(values(), code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public boolean isSuccess() {
        return this == SUCCESS;
    }

    @Override
    public boolean isRetryingAllowedWhenError() {
        // Returns false for all constants, including FAIL and the link-layer timeouts.
        return false;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }
}
