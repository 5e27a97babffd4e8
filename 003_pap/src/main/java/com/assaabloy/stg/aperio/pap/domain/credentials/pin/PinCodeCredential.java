/*
 * Holds a PIN code credential as a string. It is built either from text that must match one to
 * sixteen decimal digits, or from U8 values decoded into a string. copy re-creates it through the
 * string constructor, toApCmdCredential passes the PIN string to the radio command type, and
 * formatting is handed to a CredentialFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.pin;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumberCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.Validate;

@XStreamAlias("PinCodeCredential")
public class PinCodeCredential extends AbstractCredential<ApCmdPinNumber> {

// ------------------------------ FIELDS ------------------------------

    private static final String CREDENTIAL_MATCHING_PATTERN = "^[0-9]{1,16}$";

    /**
     * pin code up to 16 symbols ranging from 0..9
     */
    private final String pinCode;

// --------------------------- CONSTRUCTORS ---------------------------

    public PinCodeCredential(final String pinCode) {
        // A null PIN makes isValid return false, so it fails here with an IllegalArgumentException
        // rather than a NullPointerException.
        Validate.isTrue(isValid(pinCode), "Invalid pin code: " + pinCode);
        this.pinCode = pinCode;
    }

    public PinCodeCredential(final ApCmdU8... pinNumber) {
        // The U8 values become raw bytes, which are decoded with the platform default charset.
        this.pinCode = new String(ApCmdHelper.toByteArray(pinNumber));
    }

// -------------------------- OTHER METHODS --------------------------

    public String getPinCode() {
        return this.pinCode;
    }

    @Override
    public String toFormattedString(final CredentialFormatter credentialFormatter) {
        return credentialFormatter.toFormattedString(this);
    }

    @Override
    public PinCodeCredential copy() {
        // The copy passes back through the string constructor, so its PIN is checked against the
        // pattern again.
        PinCodeCredential credential = new PinCodeCredential(this.getPinCode());
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdPinNumberCredential toApCmdCredential() {
        return new ApCmdPinNumberCredential(this.getPinCode());
    }

// -------------------------- STATIC METHODS --------------------------

    public static boolean isValid(final String pinCode) {
        return pinCode != null && pinCode.matches(CREDENTIAL_MATCHING_PATTERN);
    }
}
