/*
 * Wraps a card identifier of ApCmdU8 values as a stored credential and keeps that array private by
 * cloning it on the way in and on the way out. Text output is double dispatch: format passes this
 * object back to the given formatter, which picks the rendering for this type. copy and
 * toApCmdCredential both build new objects from the same identifier, one for the domain side
 * carrying the base state and one for the radio command layer.
 */
package com.assaabloy.stg.aperio.pap.domain.soaalegic;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SoaaLegicCredential")
public class SoaaLegicCredential extends BaseCredential<ApCmdSoaaLegicCred> {

    private static final long serialVersionUID = 1L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] cardId;


    /**
     * Cloning detaches the credential from the caller's array; an explicit null array throws
     * NullPointerException here.
     */
    public SoaaLegicCredential(final ApCmdU8... cardId) {
        this.cardId = cardId.clone();
    }

    @Override
    public String format(CredentialFormatter credentialFormatter) {
        Preconditions.requireNonNull(credentialFormatter, () -> "credentialFormatter is null");
        return credentialFormatter.format(this);
    }

    @Override
    public SoaaLegicCredential copy() {
        SoaaLegicCredential copy = new SoaaLegicCredential(cardId);
        copy.setBaseState(this.getBaseState());
        return copy;
    }


    @Override
    public ApCmdSoaaLegicCredential toApCmdCredential() {
        return new ApCmdSoaaLegicCredential(cardId);
    }

    public ApCmdU8[] getCardId() {
        return cardId.clone();
    }

}
