/*
 * Lists the one-byte result codes of UHF API responses, each paired with a readable description
 * that toString returns in place of the constant name. Codes are decoded with fromCode, encoded
 * back with toDatagram, and classified through isSuccess and isRetryable.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum UhfResultCode implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload, ResultCode {
    SUCCESS(0, "request was successfully executed"),
    FAIL(0x02, "unspecified failure"),
    FAIL_TIMEOUT_UHF(0x06, "UHF module timeout"),
    FAIL_PARAMETER(0x07, "range or other error in parameter"),
    FAIL_MEMORY(0x08, "failed to allocate memory"),
    FAIL_BUSY(0x09, "busy, try again later"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),
    INVALID_VALUE(ApCmdU8.MAX, "invalid value"),
    ;

    private final ApCmdU8 code;
    private final String description;

    UhfResultCode(final int code, final String description) {
        this(ApCmdU8.of(code), description);
    }

    UhfResultCode(final ApCmdU8 code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Hands the search to ApCmdEnumUtil.findByCode over every constant. This enum exposes its code
     * to that utility through getCodeValue.
     */
    public static UhfResultCode fromCode(ApCmdU8 code) {
        return ApCmdEnumUtil.findByCode(code, values());
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(code);
    }

    @Override
    public boolean isSuccess() {
        return this == SUCCESS;
    }
    @Override
    public boolean isRetryable() {
        return this == FAIL_BUSY || this == FAIL;
    }

    @Override
    public String toString() { return description; }

    public ApCmdU8 getCode(){
        return code;
    }

    /**
     * Returns the same object as getCode, typed as ApCmdUBaseValue for the ApCmdCodeHolder
     * interface.
     */
    @Override
    public ApCmdUBaseValue getCodeValue() {
        return getCode();
    }
}
