/*
 * Holds a Seos credential as data bytes with a 16-bit bit length, which the BitsLengthCredential
 * base handles, plus a credential type. The type is either given explicitly or, in the
 * two-argument constructor, taken as SEOS_14443A. copy and toApCmdCredential both pass the data,
 * length and type on, so the type survives copying and reaches the radio command. XML storage goes
 * through a Seos-specific converter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.seos;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos.ApCmdSeosCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.BitsLengthCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SeosCredential")
@XStreamConverter(BitsLengthCredentialConverter.Seos.class)
public class SeosCredential extends BitsLengthCredential.DataLengthU16<ApCmdBitsLengthCred.DataLengthU16> {

// ------------------------------ FIELDS ------------------------------

    public static final ApCmdCredType DEFAULT_SEOS_CRED_TYPE = ApCmdCredType.SEOS_14443A;

    /**
     * This field is not part of the base class state, so each constructor must set it for copy and
     * toApCmdCredential to see it.
     */
    private final ApCmdCredType credType;

// --------------------------- CONSTRUCTORS ---------------------------

    public SeosCredential(final String byteString, final String dataLenInBits, final ApCmdCredType credType) {
        // The base class parses the string forms of the data and the bit length, and only the type
        // is stored here.
        super(byteString, dataLenInBits);
        this.credType = credType;
    }

    public SeosCredential(final ApCmdU8[] byteArray, final ApCmdU16 dataLenInBits) {
        super(byteArray, dataLenInBits);
        // This constructor is used when no type is given, so such credentials carry SEOS_14443A.
        this.credType = DEFAULT_SEOS_CRED_TYPE;
    }

    public SeosCredential(final ApCmdU8[] byteArray, final ApCmdU16 dataLenInBits, final ApCmdCredType credType) {
        super(byteArray, dataLenInBits);
        this.credType = credType;
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public SeosCredential copy() {
        // Passing getCredType keeps the original's type, whereas the two-argument constructor
        // would reset it to the default.
        final SeosCredential seosCredential = new SeosCredential(this.getData(), this.getDataLen(), this.getCredType());
        seosCredential.setDescription(this.getDescription());
        return seosCredential;
    }

    @Override
    public ApCmdSeosCredential toApCmdCredential() {
        return new ApCmdSeosCredential(this.getData(), this.getDataLen(), this.getCredType());
    }

    @Override
    public String toFormattedString(final CredentialFormatter credentialFormatter) {
        // Passes itself with static type SeosCredential, so Java picks the most specific
        // toFormattedString overload the formatter declares.
        return credentialFormatter.toFormattedString(this);
    }

    public ApCmdCredType getCredType() {
        return credType;
    }
}
