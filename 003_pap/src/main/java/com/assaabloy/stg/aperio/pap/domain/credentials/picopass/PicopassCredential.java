/*
 * Holds a Picopass card credential as an 8-value serial number plus up to 48 optional data values,
 * both kept as private array copies. The constructor checks the lengths, the getters hand out
 * fresh copies, copy rebuilds through the constructor and carries the description over, and
 * toApCmdCredential builds the radio command form from those copies. Formatting is passed back to
 * a CredentialFormatter, and the package-level isDataSet lets PicopassCredentialFormatter decide
 * whether to print the data part.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.picopass;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

@XStreamAlias("PicopassCredential")
public class PicopassCredential extends AbstractCredential<ApCmdPicopassCred> {

// ------------------------------ FIELDS ------------------------------

    /**
     * 8 bytes.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] serialNumber;
    /**
     * Optional, 48, or fewer bytes
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

// --------------------------- CONSTRUCTORS ---------------------------

    /**
     * @param serialNumber  credential serial number, exactly 8 values
     * @param data variable length data, at most 48 values
     */
    public PicopassCredential(final ApCmdU8[] serialNumber, final ApCmdU8... data) {
        // Null arguments fail here with an IllegalArgumentException from Validate rather than a
        // later NullPointerException. Calling with only a serial number passes an empty data
        // array, not null.
        Validate.notNull(serialNumber);
        Validate.notNull(data);

        // The serial length must match exactly, while the data length is only an upper bound: a
        // 7-value serial fails, and 0 to 48 data values all pass.
        Validate.isTrue(serialNumber.length == 8, "Serial number length must be eq to 8");
        Validate.isTrue(data.length <= 48, "Max data length must be less than eq to 48");

        // The arrays are copied, so replacing elements in the caller's arrays afterwards does not
        // change this credential.
        this.serialNumber = serialNumber.clone();
        this.data = data.clone();
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     * @return copy of the credential serial number
     */
    public ApCmdU8[] getSerialNumber() {
        return this.serialNumber.clone();
    }

    /**
     * @return Optional data, max 48 U8 values
     */
    public ApCmdU8[] getData() {
        return this.data.clone();
    }

    /**
     * This is package-private so that the formatter in this package can test for data without a
     * public method.
     */
    boolean isDataSet() {
        return ApCmdHelper.containsData(this.data);
    }

    @Override
    public String toFormattedString(final CredentialFormatter credentialFormatter) {
        return credentialFormatter.toFormattedString(this);
    }

    @Override
    public PicopassCredential copy() {
        // Going through the constructor repeats the length checks. The description is set
        // afterwards because the constructor does not take it.
        PicopassCredential credential = new PicopassCredential(this.getSerialNumber(), this.getData());
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdPicopassCredential toApCmdCredential() {
        return new ApCmdPicopassCredential(this.getSerialNumber(), this.getData());
    }
}
