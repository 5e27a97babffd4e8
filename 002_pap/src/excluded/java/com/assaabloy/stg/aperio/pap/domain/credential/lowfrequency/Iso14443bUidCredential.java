/*
 * Holds a UID-only credential whose UID is checked by ApCmdISO14443BUidCred.validateUid, copied on
 * construction and persisted through XStream. For the radio layer it builds an
 * ApCmdISO14443BUidCredential from a UID copy plus a checksum that ApCmdHelper computes from the
 * UID on each call. Formatting goes to the CredentialFormatter overload for this class, and the
 * base-class accessors route to copy and toApCmdCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DescribedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("ISO14443BUidCredential")
public class Iso14443bUidCredential extends DescribedCredential<ApCmdISO14443BUidCred> {
	private static final long serialVersionUID = 1L;

	@XStreamConverter(ApCmdArrayConverter.class)
	private final ApCmdU8[] uid;

	/**
	 * The varargs form takes either separate ApCmdU8 values or an array. The array is cloned after
	 * validation, so later changes by the caller do not reach the stored UID.
	 */
	public Iso14443bUidCredential(final ApCmdU8... uid) {
		super();
		ApCmdISO14443BUidCred.validateUid(uid);
		this.uid = uid.clone();
	}

	@Override
	public String format(final CredentialFormatter credentialFormatter) {
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.format(this);
	}

	/**
	 * Going through the constructor re-runs UID validation; the description is set afterwards
	 * because the constructor leaves it unset.
	 */
	public Iso14443bUidCredential copy() {
		Iso14443bUidCredential copy = new Iso14443bUidCredential(getUid());
		copy.setDescription(this.getDescription());
		return copy;
	}

	public ApCmdISO14443BUidCredential toApCmdCredential() {
		return new ApCmdISO14443BUidCredential(getUid(), getUidChecksum());
	}

	public ApCmdU8[] getUid() {
		return uid.clone();
	}

	/**
	 * The checksum is not stored; it is derived from the current UID each time it is requested.
	 */
	public ApCmdU8 getUidChecksum() {
		return ApCmdHelper.getChecksum(uid);
	}

	@Override
	public AbstractApCmdCredential getApCmdCredential() {
		return this.toApCmdCredential();
	}

	@Override
	public TypedCredential getTypedCredential() {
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
