/*
 * Holds a Mifare card's uid and sector data arrays plus its credential type, and persists them
 * through XStream. The constructor first rejects a non-Mifare type, then checks the uids and
 * sector data through ApCmdMifareCred, and only then clones both arrays into private fields. The
 * package-private getters and has-checks serve the formatter, while the conversion and copy
 * overrides delegate to toApCmdCredential and copy. toString formats through a new
 * CredentialFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.mifare;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("MifareCredential")
public class MifareCredential extends BaseCredential<ApCmdMifareCred> {
	private static final long serialVersionUID = 1L;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] data;

	/**
	 * Stored under the element name credType rather than the field name, so renaming the field
	 * keeps saved files readable.
	 */
	@XStreamAlias("credType")
	private final ApCmdCredType mifareCredType;

	public MifareCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType mifareCredType) {
		// The type check runs before the array checks, so a wrong type is reported first; a null
		// type throws NullPointerException from the enum switch.
		validateType(mifareCredType);
		ApCmdMifareCred.checkUids(uid);
		ApCmdMifareCred.checkSectorData(data);
		this.mifareCredType = mifareCredType;
		// Both arrays are cloned only after every check has passed, so a rejected call stores
		// nothing.
		this.uid = uid.clone();
		this.data = data.clone();
	}

	private void validateType(ApCmdCredType mifareCredType) {
		// Only the four listed Mifare types are accepted; any other ApCmdCredType throws the
		// error from ErrorFactory.
		switch (mifareCredType) {
			case MIFARE_CLASSIC_1K:
			case MIFARE_CLASSIC_4K:
			case MIFARE_PLUS_SL3:
			case MIFARE_ULTRALIGHT:
				return;
			default:
				throw ErrorFactory.create("The mifareCredType: " + mifareCredType + " is not of an valid Mifare type");
		}
	}

	public MifareCredential copy() {
		// Passes cloned arrays back through the constructor, so the copy is validated again; the
		// enum type is shared as is, and metadata is set afterwards because the constructor does
		// not take it.
		MifareCredential result = new MifareCredential(getUids(), getData(), getMifareCredType());
		result.setMetadata(getMetadata());
		return result;
	}

	/**
	 * Clones on each call, so the formatter can read the data but cannot change the stored array.
	 */
	ApCmdU8[] getData() {
		return data.clone();
	}

	ApCmdU8[] getUids() {
		return uid.clone();
	}

	ApCmdCredType getMifareCredType() {
		return mifareCredType;
	}

	/**
	 * Reads the array in place without cloning; the formatter uses this result and hasData to
	 * decide which sections to print.
	 */
	boolean hasUids() {
		return ApCmdHelper.isNonEmpty(uid);
	}

	boolean hasData() {
		return ApCmdHelper.isNonEmpty(data);
	}

	/**
	 * Static test of a sector data array through ApCmdMifareCred.isValidSectorData, which lets
	 * callers check data without constructing a credential.
	 */
	public static boolean isValid(ApCmdU8... data) {
		return ApCmdMifareCred.isValidSectorData(data);
	}

	public ApCmdMifareCredential toApCmdCredential() {
		return new ApCmdMifareCredential(getUids(), getData(), getMifareCredType());
	}

	@Override
	public String format(CredentialFormatter credentialFormatter) {
		// Commons Lang Validate throws IllegalArgumentException with this message when the
		// formatter is null.
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.format(this);
	}

	@Override
	public String toString() {
		// Creates a new CredentialFormatter on each call and goes through the same format path as
		// any other caller.
		return format(new CredentialFormatter());
	}

	@Override
	public ApCmdCredential toAbstractCredential() {
		return toApCmdCredential();
	}

	@Override
	public DomainCredential copyDomain() {
		return copy();
	}

	@Override
	public ApCmdCredential toCredential() {
		return toApCmdCredential();
	}

	@Override
	public Credential copyAsGeneric() {
		return copy();
	}
}
