/*
 * Parses the plain LEGIC version reply, which is the base layout alone, and shows the translated
 * product type label unchanged as the product name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdLegicVersion")
public class ApCmdLegicVersion
		extends AbstractApCmdLegicVersion
{
	private static final long serialVersionUID = -4152023528437693692L;
	public ApCmdLegicVersion(ReadAperioCommand aperioCommand)
	{
		super(aperioCommand);
	}
	@Override
	String productName()
	{
		// No extra bytes are read, so there is nothing to add to the label.
		return getProductType().toString();
	}
	
}
