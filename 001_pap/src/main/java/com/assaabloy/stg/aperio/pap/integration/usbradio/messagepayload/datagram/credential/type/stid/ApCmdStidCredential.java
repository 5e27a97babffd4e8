/*
 * Pairs an ApCmdStidCredentialData payload with a credential type and converts the pair into a
 * domain StidCredential. The array constructor validates and copies the values through
 * ApCmdStidCredentialData, then delegates to the main constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * STID credential whose ApCmdCredType is supplied by the caller, so one class serves several STID
 * variants.
 */
@XStreamAlias("ApCmdStidCredential")
public class ApCmdStidCredential extends ApCmdCredential<ApCmdStidCredentialData> {
    private static final long serialVersionUID = -1880051531942902086L;

    public ApCmdStidCredential(ApCmdCredType type, ApCmdStidCredentialData data) {
        super(type, data);
    }

    public ApCmdStidCredential(ApCmdCredType type, ApCmdU8[] bytes) {
        this(type, new ApCmdStidCredentialData(bytes));
    }

    /**
     * Passes a copy of the data, its stored length byte and the credential type, so the domain
     * object keeps the type chosen at construction.
     */
    public StidCredential toDomainCredential() {
        return new StidCredential(getCredentialData().getCredentialData(),
                getCredentialData().getDataLengthInBytes(), getCredType());
    }

    @Override
    public StidCredential toCredential() {
        return toDomainCredential();
    }
}
