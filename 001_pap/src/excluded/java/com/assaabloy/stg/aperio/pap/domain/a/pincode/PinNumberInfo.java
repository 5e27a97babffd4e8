/*
 * Models a PIN code credential kept as a string and turns it into the command form
 * ApCmdPinNumberCredential. A PIN can be built from text, which must pass isValidPinCode, or from
 * command bytes decoded with UiConstants.DEFAULT_CHARSET. copy() and the supertype views rebuild
 * the object through the text constructor and carry the description across. XStream stores it
 * under the alias PinCodeCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.a.pincode;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumberCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.regex.Pattern;

@XStreamAlias("PinCodeCredential")
public class PinNumberInfo extends BaseCredential<ApCmdPinNumber> {
    private static final long serialVersionUID = 1L;

    /**
     * Accepts one to sixteen characters, each a digit or an asterisk: "12*4" matches, while "",
     * "12a4" and a seventeen-digit string do not.
     */
    private static final Pattern CREDENTIAL_MATCHING_PATTERN = Pattern.compile("^[0-9*]{1,16}$");

    private final String pinCode;

    public PinNumberInfo(final String pinCode) {
        // A null or non-matching code throws IllegalArgumentException, and the rejected value is
        // included in the message.
        Validate.isTrue(isValidPinCode(pinCode), "Invalid pin code: " + pinCode);
        this.pinCode = pinCode;
    }

    /**
     * Converts the command elements to a byte array and decodes that array as text with the
     * default charset.
     */
    public PinNumberInfo(final ApCmdU8... pinNumbers) {
        this.pinCode = new String(ApCmdHelper.toByteArray(pinNumbers), UiConstants.DEFAULT_CHARSET);
    }

    public String getPinCode() {
        return pinCode;
    }

    @Override
    public String format(final CredentialFormatter formatter) {
        return formatter.format(this);
    }

    /**
     * Goes through the validating String constructor, so the copied code is checked against the
     * pattern again before the description is set.
     */
    public PinNumberInfo copy() {
        PinNumberInfo copy = new PinNumberInfo(getPinCode());
        copy.setDescription(getDescription());
        return copy;
    }

    public ApCmdPinNumberCredential toPinNumberCredential() {
        return new ApCmdPinNumberCredential(getPinCode());
    }

    /**
     * Public and static so that callers can check input before constructing. A null argument
     * returns false instead of reaching the matcher.
     */
    public static boolean isValidPinCode(final String pinCode) {
        return pinCode != null && CREDENTIAL_MATCHING_PATTERN.matcher(pinCode).matches();
    }

    @Override
    public ApCmdCredential toAbstractApCmdCredential() {
        return toPinNumberCredential();
    }

    // The supertype views below all delegate to copy() and toPinNumberCredential().
    @Override
    public Credential copyAsCredential() {
        return copy();
    }

    @Override
    public ApCmdCredential asApCmdCredential() {
        return toPinNumberCredential();
    }

    @Override
    public DomainCredential copyAsDomainCredential() {
        return copy();
    }
}
