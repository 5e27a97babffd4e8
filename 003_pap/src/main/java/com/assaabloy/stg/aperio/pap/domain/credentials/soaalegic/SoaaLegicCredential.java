/*
 * Holds a Soaa Legic card ID as a privately cloned ApCmdU8 array and converts it into the radio
 * command credential. Text output goes through a CredentialFormatter that this class calls back.
 * XStream saves it under the SoaaLegicCredential alias, with ApCmdU8ArrayConverter handling the
 * card ID.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

@XStreamAlias("SoaaLegicCredential")
public class SoaaLegicCredential extends AbstractCredential<ApCmdSoaaLegicCred> {
	
	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] cardId;
	
	public SoaaLegicCredential(final ApCmdU8... cardId) {
		// A shallow clone stops the caller's array from changing this ID later. An explicit null
		// array throws NullPointerException.
		this.cardId = cardId.clone();
	}
	
	/** {@inheritDoc}  */
	@Override
	public String toFormattedString(CredentialFormatter credentialFormatter) {
		// IllegalArgumentException is thrown for a null formatter.
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.toFormattedString(this);
	}
	
	@Override
	public SoaaLegicCredential copy() {
		// Passing cardId through the constructor gives c a separate array. Besides the card ID,
		// only the description is copied.
		SoaaLegicCredential c = new SoaaLegicCredential(cardId);
		c.setDescription(getDescription());
		return c;
	}

	@Override
	public ApCmdSoaaLegicCredential toApCmdCredential() {
		return new ApCmdSoaaLegicCredential(cardId);
	}
	
	public ApCmdU8[] getCardId() {
		// Each call returns a new array, so callers can't swap elements inside the stored ID.
		return cardId.clone();
	}
	
}
