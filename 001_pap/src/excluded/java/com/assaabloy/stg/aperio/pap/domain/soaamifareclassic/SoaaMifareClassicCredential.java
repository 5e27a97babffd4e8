/*
 * Mirrors the SoaaLegic credential for Mifare Classic cards: a cloned array of ApCmdU8 card-id
 * values, stored by XStream through a custom array converter. Formatting goes through the caller's
 * formatter, which receives this object back, and conversion yields the radio-layer command
 * credential built from the same id.
 */
package com.assaabloy.stg.aperio.pap.domain.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic.ApCmdSoaaMifareClassicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic.ApCmdSoaaMifareClassicCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SoaaMifareClassicCredential")
public class SoaaMifareClassicCredential extends BaseCredential<ApCmdSoaaMifareClassicCred> {

    private static final long serialVersionUID = 1L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] cardId;


    public SoaaMifareClassicCredential(final ApCmdU8... cardId) {
        // Called with no arguments this stores an empty array; the clone keeps later edits to the
        // caller's array out.
        this.cardId = cardId.clone();
    }

    public ApCmdU8[] getCardId() {
        return cardId.clone();
    }

    @Override
    public SoaaMifareClassicCredential copy() {
        SoaaMifareClassicCredential copy = new SoaaMifareClassicCredential(cardId);
        // The copy gets its own array through the constructor and takes over this credential's
        // base state.
        copy.setBaseState(this.getBaseState());
        return copy;
    }

    @Override
    public ApCmdSoaaMifareClassicCredential toApCmdCredential() {
        return new ApCmdSoaaMifareClassicCredential(cardId);
    }

    @Override
    public String format(CredentialFormatter credentialFormatter) {
        // A null formatter fails here, before any dispatch.
        Preconditions.requireNonNull(credentialFormatter, () -> "credentialFormatter is null");
        return credentialFormatter.format(this);
    }

}
