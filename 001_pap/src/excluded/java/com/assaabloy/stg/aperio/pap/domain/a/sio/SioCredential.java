/*
 * Represents an SIO credential on the same data-and-U16-length base as SeosCredential, with an
 * ApCmdCredType that both constructors require because this class has no default type. copy() and
 * toApCmdCredential() rebuild from getData(), getLength() and getCredType(), so all three values
 * carry over to the copy and to the radio command form ApCmdSioCredential. Storage goes through
 * CredentialConverter under the alias SioCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.a.sio;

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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio.ApCmdSioCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SioCredential")
@XStreamConverter(CredentialConverter.class)
public class SioCredential extends BitsLengthCredential.Credential384<ApCmdBitsLengthCred.DataLengthU16> {
    private static final long serialVersionUID = 1L;

    private final ApCmdCredType credType;

    /**
     * Takes the data and bit length as strings and leaves their conversion to the base class.
     */
    public SioCredential(final String data, final String length, final ApCmdCredType credType) {
        super(data, length);
        this.credType = credType;
    }

    public SioCredential(final ApCmdU8[] data, final ApCmdU16 length, final ApCmdCredType credType) {
        super(data, length);
        this.credType = credType;
    }

    @Override
    public String format(final CredentialFormatter formatter) {
        return formatter.format(this);
    }

    /**
     * Copies data, length and type through the getters and then sets the description, which no
     * constructor accepts.
     */
    public SioCredential copy() {
        SioCredential copy = new SioCredential(getData(), getLength(), getCredType());
        copy.setDescription(getDescription());
        return copy;
    }

    /**
     * The command object built here is also what asApCmdCredential and toAbstractApCmdCredential
     * return.
     */
    public ApCmdSioCredential toApCmdCredential() {
        return new ApCmdSioCredential(getData(), getLength(), getCredType());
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
