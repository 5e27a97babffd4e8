/*
 * Maps the product type byte of a LEGIC version reply to the two known reader products, each with
 * a translated label. fromCode resolves the parsed byte through ApCmdEnumUtil. toDatagram sends
 * the code as one byte, and toString gives the label that productName uses in the subclasses.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

enum ProductType
		implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload
{
	/**
	 * Code 0x01 is SM_4200 and code 0x02 is SM_4500. The label keys name the product for
	 * translation.
	 */
	SM_4200(0x01, "legic.product-type.SM-4200"),
	SM_4500(0x02, "legic.product-type.SM-4500");

	private final ApCmdU8 code;
	private final String label;

	private ProductType(int code, String labelKey)
	{
		this(ApCmdU8.of(code), labelKey);
	}
	
	private ProductType(ApCmdU8 code, String labelKey)
	{
		this.code = code;
		// The label is translated once, when the enum is initialised, so the label stays in the
		// locale active then.
		this.label = Messages.LocaleHolder.translate(labelKey);
	}

	public static ProductType fromCode(ApCmdU8 value)
	{
		return ApCmdEnumUtil.findByCode(
			value,
			ProductType.values());
	}
	
	public ApCmdU8 getCode()
	{
		return code;
	}


	@Override
	public ApCmdDatagram toDatagram()
	{
		// Encodes only the 8-bit code.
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
		// The same code as getCode, exposed through ApCmdCodeHolder for the lookup in fromCode.
		return getCode();
	}

}
