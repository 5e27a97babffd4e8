/*
 * Lists the LEGIC card types a reader may accept, each with a distinct single-bit code, so that
 * several can be combined in one mask byte. ApCmdParamLegicCommon decodes such a mask by testing
 * each code's bit. toString supplies the display text used there.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LegicAllowedCardType")
public enum ApCmdParamLegicAllowedCardType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, BitHashInterface
{
	APCMD_LEGIC_PARAMETER_PRIME(0x01, "Prime"),
	APCMD_LEGIC_PARAMETER_ISO_15693(0x02, "ISO/IEC 15693"),
	APCMD_LEGIC_PARAMETER_ISO_14443_A(0x04, "ISO/IEC 14443 A");

	private final ApCmdU8 code;
	private final String description;

	private ApCmdParamLegicAllowedCardType(int code, String description)
	{
		this.code = new ApCmdU8(code);
		this.description = description;
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		// Encodes as exactly one byte, the bit code. A combined mask is not produced here but held
		// as a plain ApCmdU8 elsewhere.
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

	/**
	 * Returns the same value as getCode, so the bit-hash view and the enum lookup view agree.
	 */
	@Override
	public ApCmdUBaseValue getUBaseValue()
	{
		return this.code;
	}

}
