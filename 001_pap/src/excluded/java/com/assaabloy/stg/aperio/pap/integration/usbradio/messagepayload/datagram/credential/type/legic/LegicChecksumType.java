package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Codes are one byte; no checksum is 0xFF rather than zero, since 0x00 already means 8-bit CRC.
 */
public enum LegicChecksumType implements EnumUtils.CodedValue, Encodable {

	/**
	 * CRC of 8 bits
	 */
	APCMD_LEGIC_CRC_8(0x00, "CRC 8-bit"),

	/**
	 * CRC of 16 bits
	 */
	APCMD_LEGIC_CRC_16(0x01, "CRC 16-bit"),

	/**
	 * No checksum
	 */
	APCMD_LEGIC_CRC_NONE(0xFF, Messages.INSTANCE.getMessage("text.none"));

	private final ApCmdU8 value;
	private final String label;

	LegicChecksumType(int value, String label) {
		this.value = ApCmdU8.of(value);
		this.label = label;
	}

	@Override
	public ApCmdPayload toBytes() {
		return ApCmdPayload.fromValues(value);
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return value;
	}
}
