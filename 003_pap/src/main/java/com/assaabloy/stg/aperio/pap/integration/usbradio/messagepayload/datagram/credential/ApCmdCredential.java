/*
 * Base for a credential message. It pairs a credential type with typed credential data, encodes
 * both through toApCmd, and leaves conversion to a domain Credential to subclasses. UNKNOWN is a
 * shared placeholder with the unknown type and null data, and it converts to Credential.NULL.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

public abstract class ApCmdCredential<T extends ApCmdCredentialData> extends ApCmd implements ApCmdDataType, UnknownInterface {

    private final ApCmdCredType credType;
    private final T credentialData;

    /**
     * A single static instance; isUnknown compares against it with equals.
     */
    public static final ApCmdCredential<ApCmdCredentialData> UNKNOWN = new ApCmdCredential<ApCmdCredentialData>(ApCmdCredType.UNKNOWN, ApCmdNullCredentialData.INSTANCE) {

        @Override
        public Credential<ApCmdCredentialData> toCredential() {
            return Credential.NULL;
        }

    };

    @Override
    public boolean isUnknown() {
        return ApCmdCredential.UNKNOWN.equals(this);
    }

    public ApCmdCredential(ApCmdCredType credType, T credentialData) {
        this.credType = credType;
        this.credentialData = credentialData;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The type is written before the data.
        return ConvertToApCmd.create(credType, credentialData);
    }

    public ApCmdCredType getCredType() {
        return credType;
    }

    public T getCredentialData() {
        return credentialData;
    }

    public abstract Credential<T> toCredential();
}
