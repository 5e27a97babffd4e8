/*
 * Holds a SOAA DESFire credential as a single card identifier array and converts it into
 * ApCmdSoaaDesFireCredential. The identifier is cloned when stored and when read through
 * getCardId(), while copy() and toApCmdCredential() pass the field itself. format() checks the
 * formatter for null before handing itself over, and SoaaDesFireCredentialFormatter prints only
 * the identifier in hex. XStream stores the object under the alias SoaaDesFireCredential and
 * writes the identifier through ApCmdU8ArrayConverter.
 */
package com.assaabloy.stg.aperio.pap.domain.a.soaadesfire;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.ApCmdSoaaDesFireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.ApCmdSoaaDesFireCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SoaaDesFireCredential")
public class SoaaDesFireCredential extends BaseCredential<ApCmdSoaaDesFireCred> {
    private static final long serialVersionUID = 1L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] cardId;

    /**
     * A call with no arguments stores an empty array, and a null array fails on clone() with a
     * NullPointerException.
     */
    public SoaaDesFireCredential(final ApCmdU8... cardID) {
        cardId = cardID.clone();
    }

    public ApCmdU8[] getCardId() {
        return cardId.clone();
    }

    /**
     * Passing the field directly is enough here because the constructor clones it, so the copy
     * shares no array with this credential.
     */
    public SoaaDesFireCredential copy() {
        SoaaDesFireCredential copy = new SoaaDesFireCredential(cardId);
        copy.setDescription(getDescription());
        return copy;
    }

    public ApCmdSoaaDesFireCredential toApCmdCredential() {
        return new ApCmdSoaaDesFireCredential(cardId);
    }

    @Override
    public String format(final CredentialFormatter formatter) {
        // A null formatter throws IllegalArgumentException with this message instead of a
        // NullPointerException from the call below.
        Validate.notNull(formatter, "credentialFormatter is null");
        return formatter.format(this);
    }

    @Override
    public ApCmdCredential toAbstractApCmdCredential() {
        return toApCmdCredential();
    }

    // The supertype views below all delegate to copy() and toApCmdCredential().
    @Override
    public Credential copyAsCredential() {
        return copy();
    }

    @Override
    public ApCmdCredential asApCmdCredential() {
        return toApCmdCredential();
    }

    @Override
    public DomainCredential copyAsDomainCredential() {
        return copy();
    }
}
