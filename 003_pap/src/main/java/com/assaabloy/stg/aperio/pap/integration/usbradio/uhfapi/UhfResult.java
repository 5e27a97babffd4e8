/*
 * Maps the one-byte result code of a general radio reply to an enum constant, and turns a constant
 * back into its byte for a command. ResultEnum.valueOf reaches valueOf here when a response is
 * parsed as UHF_RESULT. Each constant keeps its ApCmdU8 code and a description, which toString
 * returns. Unlike the parameter and management results, two failures, FAIL_BUSY and FAIL, allow a
 * retry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum UhfResult implements ApCmdDataType, ResultInterface, ApCmdEnumHelper.BaseEnum {

    SUCCESS(0, "request was successfully executed"),
    /**
     * The code table skips 0x01 and 0x03 to 0x05, so those bytes match no constant defined here.
     */
    FAIL(0x02, "unspecified failure"),
    FAIL_TIMEOUT_UHF(0x06, "UHF module timeout"),
    FAIL_PARAMETER(0x07, "range or other error in parameter"),
    FAIL_MEMORY(0x08, "failed to allocate memory"),
    FAIL_BUSY(0x09, "busy, try again later"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),

    /**
     * Built from ApCmdU8.UNDEFINED through the second constructor rather than from a table number.
     */
    INVALID_VALUE(ApCmdU8.UNDEFINED, "invalid value");

    private final ApCmdU8 code;
    private final String description;

    UhfResult(int code, String description) {
        this(new ApCmdU8(code), description);
    }

    UhfResult(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    public static UhfResult valueOf(ApCmdU8 code) {
        // Finds the constant with a matching code through ApCmdEnumHelper, over all constants.
        return ApCmdEnumHelper.<UhfResult> getValueByCode(values(), code);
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
        // Only a busy reply (0x09) or the unspecified failure (0x02) is retryable; timeouts and
        // other errors, such as FAIL_MEMORY, return false.
        return this == FAIL_BUSY || this == FAIL;
    }

    @Override
    public String toString() {
        // Returns the wire description, not the constant name, so logs show text such as "busy,
        // try again later".
        return description;
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }
}
