/*
 * Maps the hardware version byte of a LEGIC version reply to the known hardware revisions, each
 * with a translated label. fromCode resolves a parsed byte through ApCmdEnumUtil, which reads each
 * constant's code through getCodeValue. toDatagram writes the code back as one byte, and toString
 * supplies the label shown in the properties list.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum HardwareVersion
		implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload
{
	/**
	 * The wire code and the revision number in the name only agree for 01 to 03.
	 */
	HARDWARE_VERSION_V_01(0x01, "legic.version.hardware-version.01"),
	HARDWARE_VERSION_V_02(0x02, "legic.version.hardware-version.02"),
	HARDWARE_VERSION_V_03(0x03, "legic.version.hardware-version.03"),
	/**
	 * From here on the code and the revision differ: code 0x04 means revision 09, and code 0x07
	 * means revision 12. Look up by code, not by the number in the name.
	 */
	HARDWARE_VERSION_V_09(0x04, "legic.version.hardware-version.09"),
	HARDWARE_VERSION_V_10(0x05, "legic.version.hardware-version.10"),
	HARDWARE_VERSION_V_11(0x06, "legic.version.hardware-version.11"),
	HARDWARE_VERSION_V_12(0x07, "legic.version.hardware-version.12");

	private final ApCmdU8 code;
	private final String label;

	private HardwareVersion(int code, String labelKey)
	{
		// Wraps the int so that fromCode compares 8-bit command values.
		this(ApCmdU8.of(code), labelKey);
	}
	
	private HardwareVersion(ApCmdU8 code, String labelKey)
	{
		this.code = code;
		// The label is translated once, when the enum is initialised, and does not follow later
		// locale changes.
		this.label = Messages.LocaleHolder.translate(labelKey);
	}
	
	public static HardwareVersion fromCode(ApCmdU8 value)
	{
		return ApCmdEnumUtil.findByCode(
			value,
			HardwareVersion.values());
	}
	
	public ApCmdU8 getCode()
	{
		return code;
	}

	@Override
	public ApCmdDatagram toDatagram()
	{
		// A single-byte datagram that carries only the code.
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
		// The same code as getCode, returned through the interface that the generic code lookup
		// uses.
		return getCode();
	}
}
