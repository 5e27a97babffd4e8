/*
 * Holds a credential made of a UID array, a data array and a credential type, checked and copied
 * on construction and persisted through XStream under the aliases shown. format hands the
 * credential to a CredentialFormatter, which calls back through its overload for this class.
 * toApCmdCredential builds an ApCmdLegicCredential for the radio layer from fresh copies of the
 * fields. The four overrides at the end route the base-class accessors to copy and
 * toApCmdCredential, so each call yields a new object.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.legic;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DescribedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("LegicCredential")
public class LegicCredential extends DescribedCredential<ApCmdLegicCred> {
	private static final long serialVersionUID = 1L;

	@XStreamConverter(ApCmdArrayConverter.class)
	private final ApCmdU8[] uid;

	@XStreamConverter(ApCmdArrayConverter.class)
	private final ApCmdU8[] data;

	@XStreamAlias("credType")
	private final CredentialType legicCredType;

	/**
	 * The type is checked first, so a null type fails in the switch with NullPointerException
	 * before the null checks on uid and data run. A UID of 11 elements, or data of 46, fails
	 * Validate.isTrue with IllegalArgumentException; empty arrays pass. Both arrays are cloned, so
	 * later changes to the caller's arrays do not reach this object, though the ApCmdU8 elements
	 * themselves are shared.
	 */
	public LegicCredential(final ApCmdU8[] uid, final ApCmdU8[] data, final CredentialType legicCredType) {
		super();
		this.validateType(legicCredType);
		Validate.notNull((Object) uid, "Uid is null");
		Validate.notNull((Object) data, "Data is null");
		Validate.isTrue(uid.length <= 10);
		Validate.isTrue(data.length <= 45);
		this.uid = uid.clone();
		this.data = data.clone();
		this.legicCredType = legicCredType;
	}

	/**
	 * Accepts only the seven LEGIC_ constants listed; any other CredentialType throws the
	 * exception built by Exceptions.illegalArgument.
	 */
	private void validateType(final CredentialType legicCredType) {
		switch (legicCredType) {
		case LEGIC_UNKNOWN:
		case LEGIC_PRIME:
		case LEGIC_15693:
		case LEGIC_14443A:
		case LEGIC_14443B:
		case LEGIC_INSIDE_SECURE:
		case LEGIC_FELICA_SUBSET:
			break;
		default:
			throw Exceptions.illegalArgument("The legicCredType: " + legicCredType + " is not of an valid Legic type");
		}

	}

	/**
	 * Returns a copy so callers cannot alter the stored array; getData does the same for data.
	 */
	public ApCmdU8[] getUid() {
		return uid.clone();
	}

	public ApCmdU8[] getData() {
		return data.clone();
	}

	public CredentialType getType() {
		return legicCredType;
	}

	/**
	 * Tells whether ApCmdHelper considers the UID present; the formatter uses this to skip the UID
	 * section.
	 */
	public boolean hasUid() {
		return ApCmdHelper.isPresent(uid);
	}

	boolean hasData() {
		return ApCmdHelper.isPresent(data);
	}

	/**
	 * Rebuilds through the constructor, so the copy passes the same validation, then carries over
	 * the description, which the constructor does not set.
	 */
	public LegicCredential copy() {
		LegicCredential copy = new LegicCredential(this.getUid(), this.getData(), this.getType());
		copy.setDescription(this.getDescription());
		return copy;
	}

    public ApCmdLegicCredential toApCmdCredential()
    {
        return new ApCmdLegicCredential(this.getUid(), this.getData(), this.getType());
    }

    public static boolean isValidUid(final ApCmdU8... uid)
	{
        return ApCmdLegicCred.isValidUid(uid);
	}

	@Override
	public String format(final CredentialFormatter credentialFormatter) {
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.format(this);
	}

    @Override
    public AbstractApCmdCredential getApCmdCredential()
    {
        return this.toApCmdCredential();
    }

    @Override
    public TypedCredential getTypedCredential()
    {
        return copy();
    }

	@Override
	public ApCmdCredential getCredentialType() {
		return this.toApCmdCredential();
	}

	@Override
	public Credential getCredential() {
		return this.copy();
	}
}
