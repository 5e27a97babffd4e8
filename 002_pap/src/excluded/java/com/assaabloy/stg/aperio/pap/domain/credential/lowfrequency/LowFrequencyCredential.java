/*
 * Wraps an 8-bit-length data credential whose storage and checks live in
 * DataBoundCredential.Bits8Data, adding copying, formatting and conversion to
 * ApCmdLowFrequencyCredential. The class-level XStreamConverter makes XStream persist it through
 * Credential8DataConverter rather than field by field.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DataBoundCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdLowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.AbstractCredentialDataConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("LowFrequencyCredential")
@XStreamConverter(AbstractCredentialDataConverter.Credential8DataConverter.class)
public class LowFrequencyCredential extends DataBoundCredential.Bits8Data<ApCmdBitsLengthCred.DataLengthU8> {
	private static final long serialVersionUID = 1L;

	/**
	 * The array form takes the data bytes plus one ApCmdU8 length. The string form below passes
	 * both values as text to the superclass, which handles that form.
	 */
	public LowFrequencyCredential(final ApCmdU8[] data, final ApCmdU8 dataLength) {
		super(data, dataLength);
	}

	public LowFrequencyCredential(final String data, final String dataLength) {
		super(data, dataLength);
	}

	/**
	 * Uses the array constructor with the stored data and length, so the copy is rebuilt from
	 * values rather than text, then carries the description over.
	 */
	public LowFrequencyCredential copy() {
		LowFrequencyCredential copy = new LowFrequencyCredential(this.getData(), this.getDataLen());
		copy.setDescription(this.getDescription());
		return copy;
	}

	public ApCmdLowFrequencyCredential toApCmdCredential() {
		return new ApCmdLowFrequencyCredential(this.getData(), this.getDataLen());
	}

	/**
	 * A null formatter fails with NullPointerException at this call.
	 */
	@Override
	public String format(final CredentialFormatter credentialFormatter) {
		return credentialFormatter.format(this);
	}

	/**
	 * getApCmdCredential and getCredentialType both return a new radio-layer object;
	 * getTypedCredential and getCredential both return a new copy.
	 */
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
