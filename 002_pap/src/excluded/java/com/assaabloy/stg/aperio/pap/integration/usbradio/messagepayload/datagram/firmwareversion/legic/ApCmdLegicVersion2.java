/*
 * Parses the second LEGIC version reply, which adds one activation byte after the base layout.
 * That byte is decoded into a set of activation flags, and the MIFARE flag adds a suffix to the
 * product name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.Set;

@XStreamAlias("ApCmdLegicVersion2")
public class ApCmdLegicVersion2
		extends AbstractApCmdLegicVersion
{
	private static final long serialVersionUID = 1L;
	
	@XStreamImplicit(itemFieldName = "activationBytes")
	private final Set<ActivationByte> activationBytes;

	public ApCmdLegicVersion2(ReadAperioCommand aperioCommand)
	{
		super(aperioCommand);
		// Reads the tenth byte, after the nine the base constructor consumed. The decoded set is
		// wrapped read-only so the parsed flags cannot change later.
		activationBytes = Collections.unmodifiableSet(ActivationByte.decode(aperioCommand.readU8()));
	}

	@Override
	String productName()
	{
		if (ActivationByte.containsMifare(activationBytes))
		{
			// When the MIFARE bit is set, the letter M is appended to the translated product
			// label, so the label for SM_4200 becomes that label followed by M.
			return getProductType() + "M";
		}
		return getProductType().toString();
	}
}
