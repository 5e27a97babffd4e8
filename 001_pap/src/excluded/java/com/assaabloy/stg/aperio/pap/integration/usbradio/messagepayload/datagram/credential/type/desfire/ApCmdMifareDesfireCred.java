/*
 * Stores a MIFARE DESFire credential as a 7-byte UID and up to 48 data bytes, preceded on the wire
 * by a one-byte data length. One constructor takes arrays and checks them; the other reads the
 * same fields in wire order from a ReadAperioCommand. toBytes writes the UID, the length and the
 * data padded to 48 values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Checks;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdMifareDesfireCred extends ApCmdCredentialData {

	public static final int UID_LENGTH = 7;

	private static final long serialVersionUID = 4672591618296318819L;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;

	private final ApCmdU8 dataLengthInBytes;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] data;

	/**
	 * Both arrays must be non-null and the UID exactly UID_LENGTH long. Both are copied, and the
	 * length is taken from data.length and checked against 48.
	 */
	public ApCmdMifareDesfireCred(ApCmdU8[] uid, ApCmdU8... data) {
		Checks.requireNonNull((Object) uid, () -> "uid is null");
		Checks.requireNonNull((Object) data, () -> "Data is null");
		Checks.requireArrayLength(uid, UID_LENGTH, "UID");
		this.uid = uid.clone();
		this.data = data.clone();
		dataLengthInBytes = ApCmdU8.valueOf(data.length);
		dataLengthInBytes.validate(48L);
	}

	/**
	 * The order matches the wire: UID, length, then data. The length is validated before the data
	 * is read, so a length byte of 50 stops before readU8Array.
	 */
	public ApCmdMifareDesfireCred(ReadAperioCommand readAperioCommand) {
		uid = readAperioCommand.readU8s(UID_LENGTH);
		dataLengthInBytes = readAperioCommand.readU8();
		dataLengthInBytes.validate(48L);
		data = readAperioCommand.readU8Array(dataLengthInBytes, 48);
		readAperioCommand.traceRemainingBytes(getClass());
	}

	public ApCmdU8[] getUid() {
		return uid.clone();
	}

	public ApCmdU8[] getData() {
		return data.clone();
	}

	@Override
	public ApCmdPayload toBytes() {
		// The data is padded to 48 values after the length byte, so the encoded size stays the
		// same whatever the data length is.
		return ApCmdPayload.fromValues()
				.appendDatagramGroups(uid)
				.appendValues(dataLengthInBytes)
				.appendU8Padded(data, 48);
	}

}
