/*
 * Lists the result codes of general UHF requests as one-byte codes with fixed English
 * descriptions. It shares the 0x70 to 0x73 communication and timeout codes with UhfParamResult but
 * has its own code 1, and no codes 2 or 3. Decoding goes through EnumUtils.findEnum, and encoding
 * writes the single code byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum UhfResult implements CodedValue, Encodable, UhfStatus {
    SUCCESS(0, "request was successfully executed"),
    /**
     * Code 1 means a power-down request was refused because link-measurement work was active or
     * unread.
     */
    FAIL_LM_ACTIVE(1, "power down preparations are inhibited because a link measurement procedure is active or " +
            "have unread results. Power down of the UHF module may cause loss of link measurement results"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),
    /**
     * Holds ApCmdU8.INVALID directly instead of a numeric code.
     */
    INVALID_VALUE(ApCmdU8.INVALID, "invalid value");

    private final ApCmdU8 code;
    private final String message;

    UhfResult(final ApCmdU8 code, final String message) {
        this.code = code;
        this.message = message;
    }

    UhfResult(final int code, final String message) {
        this(ApCmdU8.of(code), message);
    }

    public static UhfResult fromCode(ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    /**
     * Only SUCCESS counts as satisfied, so every failure or timeout code, and INVALID_VALUE,
     * reports false.
     */
    @Override
    public boolean isSatisfied() {
        return this == SUCCESS;
    }

    @Override
    public boolean canRetry() {
        // No result here is treated as retryable, including the timeout codes.
        return false;
    }

    @Override
    public String toString() {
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
