/*
 * Represents a Seos credential as data bits with a U16 length, held by the
 * BitsLengthCredential.Credential384 base, plus an ApCmdCredType naming the card type for the
 * radio command. The constructors pass data and length to the base, either as strings or as
 * command values, and set the type from the argument or from DEFAULT_CRED_TYPE. copy() and
 * toApCmdCredential() read data, length and type back through the getters, so the type survives
 * copying and conversion. Storage goes through CredentialConverters.SeosConverter under the alias
 * SeosCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.a.seos;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos.ApCmdSeosCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialConverters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SeosCredential")
@XStreamConverter(CredentialConverters.SeosConverter.class)
public class SeosCredential extends BitsLengthCredential.Credential384<ApCmdBitsLengthCred.DataLengthU16> {
    private static final long serialVersionUID = 1L;

    /**
     * Used by the two-argument constructor, so a credential built without a type is treated as
     * SEOS_14443A from then on.
     */
    public static final ApCmdCredType DEFAULT_CRED_TYPE = ApCmdCredType.SEOS_14443A;

    private final ApCmdCredType credType;

    public SeosCredential(final String data, final String length, final ApCmdCredType credType) {
        super(data, length);
        this.credType = credType;
    }

    public SeosCredential(final ApCmdU8[] data, final ApCmdU16 length) {
        super(data, length);
        this.credType = DEFAULT_CRED_TYPE;
    }
    public SeosCredential(final ApCmdU8[] data, final ApCmdU16 length, final ApCmdCredType credType) {
        super(data, length);
        this.credType = credType;
    }

    /**
     * The copy uses the three-argument constructor with getCredType(), so a credential created
     * with the default type keeps it explicitly. The description is set afterwards because no
     * constructor takes it.
     */
    public SeosCredential copy() {
        SeosCredential copy = new SeosCredential(getData(), getLength(), getCredType());
        copy.setDescription(getDescription());
        return copy;
    }

    public ApCmdSeosCredential toApCmdCredential() {
        return new ApCmdSeosCredential(getData(), getLength(), getCredType());
    }

    /**
     * Calling formatter.format(this) inside this class makes Java pick the most specific format
     * overload that accepts a SeosCredential.
     */
    @Override
    public String format(final CredentialFormatter formatter) {
        return formatter.format(this);
    }

    public ApCmdCredType getCredType() {
        return credType;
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
