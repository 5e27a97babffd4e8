/*
 * Maps the one-byte result code of a management reply to an enum constant, and turns a constant
 * back into that byte for a command. Each constant holds its wire code as an ApCmdU8 and a text
 * that toString returns. ResultEnum.valueOf reaches valueOf here when a response is parsed as
 * MGMT_RESULT. Only SUCCESS reports success, and no constant allows a retry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum MgmtResult implements ApCmdDataType, ResultInterface, ApCmdEnumHelper.BaseEnum {

    SUCCESS(0, "request was successfully executed"),
    FAIL_LM_ACTIVE(1, "power down preparations are inhibited because a link measurement procedure is active or have unread results. Power down of the UHF module may cause loss of link measurement results"),
    FAIL_COM(0x70, "unspecified communication error"),
    FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
    FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
    FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),

    /**
     * Built with the ApCmdU8 constructor, not the int one, so its code is ApCmdU8.UNDEFINED rather
     * than a number from the table above.
     */
    INVALID_VALUE(ApCmdU8.UNDEFINED, "invalid value");

    private final ApCmdU8 code;
    private final String description;

    /**
     * Wraps the plain int in an ApCmdU8 and hands it to the other constructor, so every constant
     * stores the same code type that valueOf compares against.
     */
    MgmtResult(int code, String description) {
        this(new ApCmdU8(code), description);
    }

    MgmtResult(ApCmdU8 code, String description) {
        this.code = code;
        this.description = description;
    }

    public static MgmtResult valueOf(ApCmdU8 code) {
        // Looks the code up among all constants through ApCmdEnumHelper, comparing against the
        // codes that getCode returns.
        return ApCmdEnumHelper.<MgmtResult> getValueByCode(values(), code);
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
        // Returns false for every constant, timeouts included, so no management failure is
        // retried.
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
