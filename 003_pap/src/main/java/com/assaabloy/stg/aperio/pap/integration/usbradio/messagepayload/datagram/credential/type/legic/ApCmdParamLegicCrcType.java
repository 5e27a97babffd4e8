/*
 * Gives the checksum types for LEGIC data as single-byte codes: 0x00 for 8-bit, 0x01 for 16-bit
 * and 0xFF for none. ApCmdParamLegicData maps a received byte back to a constant through getCode
 * and ApCmdEnumHelper.getValueByCode. toApCmd writes the code byte, and toString supplies display
 * text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdParamLegicCrcType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum
{
	APCMD_LEGIC_CRC_8(0x00, "CRC 8-bit"),
	APCMD_LEGIC_CRC_16(0x01, "CRC 16-bit"),
	/**
	 * Translated once, when the enum class initialises. The stored text keeps the translation
	 * current at that moment.
	 */
	APCMD_LEGIC_CRC_NONE(0xFF, ResourceBundlePAP.TRANSLATOR.translate("text.none"));

	private final ApCmdU8 code;
	private final String description;

	private ApCmdParamLegicCrcType(int code, String description)
	{
		this.code = new ApCmdU8(code);
		this.description = description;
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		return ConvertToApCmd.create(new ApCmdUBaseValue[] { this.code });
	}

	@Override
	public String toString()
	{
		return this.description;
	}

	@Override
	public ApCmdUBaseValue getCode()
	{
		return this.code;
	}

}
