package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

/**
 * Mobile credential carried over AADP. Each constant encodes as a single byte code: DESFIRE is 0
 * and STID is 1.
 */
public enum MobileCredentialType implements CodedValue, Encodable {
    DESFIRE(0, "rfid-configuration.mob-cred.desfire.enabled"), STID(1, "rfid-configuration.mob-cred.stid.enabled");

    private final ApCmdU8 code;
    private final String displayName;

    MobileCredentialType(int code, String messageKey) {
        this(ApCmdU8.valueOf(code), messageKey);
    }

    /**
     * The display name is resolved once, when the enum is initialised, so later locale changes do
     * not affect it.
     */
    MobileCredentialType(ApCmdU8 code, String messageKey) {
        this.code = code;
        this.displayName = Messages.INSTANCE.getMessage(messageKey);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }

}
