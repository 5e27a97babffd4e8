/*
 * Holds an ISO 14443B credential UID as an array of ApCmdU8 values, which is validated when built
 * and copied on the way in and on the way out. The UID is turned into a radio command credential
 * together with a length value derived from the array. Display text comes from a
 * CredentialFormatter that is handed this instance. XStream persists the array through
 * ApCmdU8ArrayConverter under the alias shown.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

@XStreamAlias("ISO14443BUidCredential")
public class ISO14443BUidCredential extends AbstractCredential<ApCmdISO14443BUidCred> {
	@XStreamConverter(ApCmdU8ArrayConverter.class) private final ApCmdU8[] uid;

	public ISO14443BUidCredential(ApCmdU8... uid) {
		// Validation runs before the copy is stored, so an array rejected by ApCmdISO14443BUidCred
		// never becomes part of an instance.
		ApCmdISO14443BUidCred.validateUid(uid);
		// Only the array is copied, not its elements, so later changes to the caller's array do
		// not affect the stored UID.
		this.uid = uid.clone();
	}

	@Override
	public String toFormattedString(CredentialFormatter credentialFormatter) {
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		// The formatter is handed this object with its concrete static type, so the call binds to
		// the formatter method that accepts an ISO14443BUidCredential.
		return credentialFormatter.toFormattedString(this);
	}

	@Override
	public ISO14443BUidCredential copy() {
		// Going through the constructor validates and copies the UID again; the description is not
		// a constructor argument, so it is set afterwards.
		ISO14443BUidCredential newCredential = new ISO14443BUidCredential(getUid());
		newCredential.setDescription(getDescription());

		return newCredential;
	}

	@Override
	public ApCmdISO14443BUidCredential toApCmdCredential() {
		return new ApCmdISO14443BUidCredential(getUid(), getUidLengthInBits());
	}

	public ApCmdU8[] getUid() {
		return uid.clone();
	}

	public ApCmdU8 getUidLengthInBits() {
		// The length is derived from the stored array on every call rather than kept in a field.
		return ApCmdHelper.createU8FromArrayLength(uid);
	}
}
