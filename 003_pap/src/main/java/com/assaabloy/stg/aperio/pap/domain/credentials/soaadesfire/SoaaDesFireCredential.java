/*
 * Keeps a Soaa DesFire card ID as an ApCmdU8 array and copies that array on the way in and out. It
 * builds the matching radio command credential and hands text formatting back to a
 * CredentialFormatter. XStream stores it under the SoaaDesFireCredential alias, and
 * ApCmdU8ArrayConverter writes the card ID.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.ApCmdSoaaDesFireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.ApCmdSoaaDesFireCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

@XStreamAlias("SoaaDesFireCredential")
public class SoaaDesFireCredential extends AbstractCredential<ApCmdSoaaDesFireCred> {
	
	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] cardId;
	
	/**
	 * Cloning the varargs array keeps later edits to the caller's array out of this credential.
	 * The clone is shallow, so the ApCmdU8 elements stay shared. No arguments give an empty ID,
	 * and an explicit null array throws NullPointerException.
	 */
	public SoaaDesFireCredential(final ApCmdU8... cardId) {
		this.cardId = cardId.clone();
	}
	
	public ApCmdU8[] getCardId() {
		return cardId.clone();
	}

	@Override
	public SoaaDesFireCredential copy() {
		// The constructor clones cardId again, so the copy owns its array. The description is the
		// one other value this method carries across.
		final SoaaDesFireCredential newCredential = new SoaaDesFireCredential(cardId);
		newCredential.setDescription(getDescription());
		return newCredential;
	}
	
	@Override
	public ApCmdSoaaDesFireCredential toApCmdCredential() {
		return new ApCmdSoaaDesFireCredential(cardId);
	}
	
	/** {@inheritDoc} */
	@Override
	public String toFormattedString(final CredentialFormatter credentialFormatter) {
		// A null formatter fails here with IllegalArgumentException, before any dispatch.
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.toFormattedString(this);
	}
	
}
