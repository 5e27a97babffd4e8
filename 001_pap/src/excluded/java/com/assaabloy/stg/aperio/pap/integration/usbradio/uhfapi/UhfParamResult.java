/*
 * Lists the result codes a UHF parameter request can return. Each code is a one-byte value paired
 * with a fixed English description that toString returns. Codes 0 to 3 cover the outcome of the
 * parameter operation itself, and 0x70 to 0x73 cover communication and timeout failures. A
 * received byte is mapped back to a constant through ApCmdEnumHelper.getValueByCode, and the code
 * is sent back out through ConvertToApCmd.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum UhfParamResult implements BaseEnum, ApCmdDataType, UhfStatus {
    SUCCESS(0, "request was successfully executed"),
    FAIL(1, "unspecified failure"),
    FAIL_ID(2, "parameter is not defined in this node"),
    FAIL_VALUE(3, "parameter value is out of range"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),
    /**
     * Holds ApCmdU8.INVALID directly instead of a numeric code, which sets it apart from the real
     * results.
     */
    INVALID_VALUE(ApCmdU8.INVALID, "invalid value");

    private final ApCmdU8 code;
    private final String message;

    UhfParamResult(final ApCmdU8 code, final String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds the code with the ApCmdU8 constructor rather than ApCmdU8.of, so constants do not
     * share instances with codes made elsewhere.
     */
    UhfParamResult(final int code, final String message) {
        this(new ApCmdU8(code), message);
    }

    public static UhfParamResult fromCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Wraps the one-byte code for the generic ApCmd conversion used by ApCmdDataType.
        return ConvertToApCmd.create(code);
    }

    @Override
    public boolean isUnknown() {
        return this == SUCCESS;
    }

    @Override
    public boolean canRetry() {
        // No result in this enum is reported as retryable, including the timeout codes.
        return false;
    }

    @Override
    public String toString() {
        // Returns the fixed English text, which is not translated.
        return message;
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
