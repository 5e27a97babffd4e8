/*
 * Maps the application circuit byte of a LEGIC version reply to a fixed set of reader kinds, each
 * with a translated label. fromCode looks up a parsed byte through ApCmdEnumUtil, which reads each
 * constant's code through getCodeValue. toDatagram sends the code back as a single byte, and
 * toString gives the label shown in the properties list.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum ApplicationCircuit
		implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload
{
	/**
	 * The codes are sparse (0x01, 0x10, 0x12), so they have to be matched by value, never by
	 * ordinal.
	 */
	STANDARD_READER(0x01, "legic.version.application-circuit.standard-reader"),
	BATTERY_POWERED_READER(0x10, "legic.version.application-circuit.battery-powered-reader"),
	BATTERY_POWERED_READER_WITH_POWER_SUPPLY(0x12, "legic.version.application-circuit.battery-powered-reader-with-power-supply");

	private final ApCmdU8 code;
	private final String label;

	private ApplicationCircuit(int code, String labelKey)
	{
		// Wraps the int literal as an 8-bit command value so that comparisons in fromCode are
		// between values of the same type.
		this(ApCmdU8.of(code), labelKey);
	}
	
	private ApplicationCircuit(ApCmdU8 code, String labelKey)
	{
		this.code = code;
		// The label is translated once, when the enum is initialised, so it keeps the locale
		// active at that moment.
		this.label = Messages.LocaleHolder.translate(labelKey);
	}
	
	public static ApplicationCircuit fromCode(ApCmdU8 value)
	{
		return ApCmdEnumUtil.findByCode(
			value,
			ApplicationCircuit.values());
	}
	
	public ApCmdU8 getCode()
	{
		return code;
	}

	@Override
	public ApCmdDatagram toDatagram()
	{
		// Encodes exactly one 8-bit value, the code, with nothing else in the datagram.
		return ApCmdDatagram.of(new ApCmdBaseValue[]{code});
	}

	@Override
	public String toString()
	{
		return label;
	}

	@Override
	public ApCmdUBaseValue getCodeValue()
	{
		// Exposes the same code through the ApCmdCodeHolder interface so that the generic lookup
		// in fromCode can compare it.
		return getCode();
	}
}
