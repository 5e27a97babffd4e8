/*
 * Holds a SIO credential as data bytes with a 16-bit bit length, which the BitsLengthCredential
 * base handles, plus a credential type that callers always supply. copy and toApCmdCredential pass
 * the data, length and type on together, and formatting is handed to a CredentialFormatter. XML
 * storage uses SioCredentialConverter rather than the shared bit-length converter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.sio;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio.ApCmdSioCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.SioCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SioCredential")
@XStreamConverter(SioCredentialConverter.class)
public class SioCredential extends BitsLengthCredential.DataLengthU16<ApCmdBitsLengthCred.DataLengthU16> {

// ------------------------------ FIELDS ------------------------------

    private final ApCmdCredType credType;

// --------------------------- CONSTRUCTORS ---------------------------

    public SioCredential(final String byteString, final String dataLenInBits, final ApCmdCredType credType) {
        // The base class parses the string forms of the data and the bit length, and the type is
        // kept only here.
        super(byteString, dataLenInBits);
        this.credType = credType;
    }

    /**
     * Unlike SeosCredential there is no default type, so both constructors take one.
     */
    public SioCredential(final ApCmdU8[] byteArray, final ApCmdU16 dataLenInBits, final ApCmdCredType credType) {
        super(byteArray, dataLenInBits);
        this.credType = credType;
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public String toFormattedString(final CredentialFormatter credentialFormatter) {
        return credentialFormatter.toFormattedString(this);
    }

    @Override
    public SioCredential copy() {
        // The type and description are carried over explicitly because the base constructor
        // receives neither.
        final SioCredential sioCredential = new SioCredential(this.getData(), this.getDataLen(), this.getCredType());
        sioCredential.setDescription(this.getDescription());
        return sioCredential;
    }

    @Override
    public ApCmdSioCredential toApCmdCredential() {
        // The radio command gets the same data, bit length and type that this credential holds.
        return new ApCmdSioCredential(this.getData(), this.getDataLen(), this.getCredType());
    }

    public ApCmdCredType getCredType() {
        return credType;
    }
}
