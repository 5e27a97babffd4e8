/*
 * Holds a Picopass card credential as an eight-element serial number plus up to 48 data elements,
 * and converts it into the radio command form ApCmdPicopassCredential. Both arrays are cloned on
 * the way in and on the way out, so copy() and toPicopassCredential() each start from fresh arrays
 * built by the getters. format() hands the object to a CredentialFormatter, where
 * PicopassCredentialFormatter reads the serial number, hasData() and the data to build its text.
 * XStream stores the object under the alias PicopassCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.a.picopass;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("PicopassCredential")
public class PicopassCredential extends BaseCredential<ApCmdPicopassCred> {
    private static final long serialVersionUID = 1L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] serialNumber;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    public PicopassCredential(final ApCmdU8[] serialNumber, final ApCmdU8... data) {
        Validate.notNull(serialNumber);
        Validate.notNull(data);
        // The serial number is checked against a length of exactly 8 through requireArrayLength.
        // Data may hold from 0 to 48 elements, and 49 elements fail the next check with an
        // IllegalArgumentException.
        Preconditions.requireArrayLength(serialNumber, 8, "Serial number");
        Validate.isTrue(data.length <= 48, "Max data length must be less or equal than 48");
        // Cloning keeps later writes to the caller's arrays out of this object; the clone is
        // shallow, so the ApCmdU8 elements themselves are shared.
        this.serialNumber = serialNumber.clone();
        this.data = data.clone();
    }

    /**
     * Returns a fresh array on each call, so a caller writing into it leaves the stored serial
     * number unchanged.
     */
    public ApCmdU8[] getSerialNumber() {
        return serialNumber.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    /**
     * Package-private so that PicopassCredentialFormatter in this package can decide whether to
     * print a data section; what counts as empty is left to ApCmdHelper.isNonEmpty.
     */
    boolean hasData() {
        return ApCmdHelper.isNonEmpty(data);
    }

    @Override
    public String format(final CredentialFormatter formatter) {
        return formatter.format(this);
    }

    /**
     * Rebuilds the credential through the validating constructor from cloned arrays, then copies
     * the description, which no constructor takes.
     */
    public PicopassCredential copy() {
        PicopassCredential copy = new PicopassCredential(getSerialNumber(), getData());
        copy.setDescription(getDescription());
        return copy;
    }

    public ApCmdPicopassCredential toPicopassCredential() {
        return new ApCmdPicopassCredential(getSerialNumber(), getData());
    }

    @Override
    public ApCmdCredential toAbstractApCmdCredential() {
        return toPicopassCredential();
    }

    // The supertype views below all delegate to copy() and toPicopassCredential().
    @Override
    public Credential copyAsCredential() {
        return copy();
    }

    @Override
    public ApCmdCredential asApCmdCredential() {
        return toPicopassCredential();
    }

    @Override
    public DomainCredential copyAsDomainCredential() {
        return copy();
    }
}
