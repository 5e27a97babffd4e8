/*
 * Lists the LEGIC checksum choices, each tied to a one-byte code and a display label. Both toApCmd
 * and getCode expose the same ApCmdU8, so the code that is written matches the code used for
 * lookup. The label for the no-checksum choice is translated once, when the enum is initialised.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum LegicChecksumType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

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
	APCMD_LEGIC_CRC_NONE(0xFF, ResourceBundlePAP.TRANSLATOR.translate("text.none"));

	private final ApCmdU8 value;
	private final String label;

	LegicChecksumType(int value, String label) {
		this.value = new ApCmdU8(value);
		this.label = label;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// Wraps the same stored value that getCode returns.
		return ConvertToApCmd.create(value);
	}

	@Override
	public String toString() {
		// This label is the text shown when ApCmdParamLegicData puts the checksum type into a
		// Message.
		return label;
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return value;
	}
}
