/*
 * Holds an ISO 14443B card's uid entries as a credential whose array is checked by
 * ApCmdISO14443BUidCred.checkUids and then owned privately. Arrays are cloned on the way in and on
 * the way out through getUids. XStream persists the array through ApCmdU8ArrayConverter. The
 * inherited conversion and copy hooks all delegate to toApCmdCredential or copy, so those two
 * methods define this credential's radio and copy behaviour.
 */
package com.assaabloy.stg.aperio.pap.domain.iso14443b;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("ISO14443BUidCredential")
public class Iso14443BUidCredential extends BaseCredential<ApCmdISO14443BUidCred> {
	private static final long serialVersionUID = 1L;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;

	public Iso14443BUidCredential(ApCmdU8... uid) {
		ApCmdISO14443BUidCred.checkUids(uid);
		// Cloning after the check means later changes to the caller's array never reach this
		// credential.
		this.uid = uid.clone();
	}

	@Override
	public String format(CredentialFormatter credentialFormatter) {
		// Fails at once when no formatter is given, then calls back into the formatter with this
		// concrete type so its matching overload is chosen.
		Preconditions.requireNonNull(credentialFormatter, () -> "credentialFormatter is null");
		return credentialFormatter.format(this);
	}

	public Iso14443BUidCredential copy() {
		// getUids hands the constructor a clone, so the copy shares no array with this one, and
		// checkUids runs again on it.
		Iso14443BUidCredential result = new Iso14443BUidCredential(getUids());
		// The constructor only takes uids, so metadata has to be set on the copy separately.
		result.setMetadata(getMetadata());
		return result;
	}

	public ApCmdISO14443BUidCredential toApCmdCredential() {
		return new ApCmdISO14443BUidCredential(getUids(), getCombinedUid());
	}

	public ApCmdU8[] getUids() {
		return uid.clone();
	}

	/**
	 * Reads the stored array directly, without cloning, and reduces the whole uid array to one
	 * ApCmdU8 through ApCmdHelper.toU8Length; toApCmdCredential sends this value alongside the
	 * uids.
	 */
	public ApCmdU8 getCombinedUid() {
		return ApCmdHelper.toU8Length(uid);
	}

	@Override
	public AbstractApCmdCredential toAbstractCredential() {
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
