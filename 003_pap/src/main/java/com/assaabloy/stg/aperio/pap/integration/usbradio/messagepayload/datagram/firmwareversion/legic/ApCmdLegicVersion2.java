/*
 * Extends the LEGIC version record with one more byte, the activation flags, read after the nine
 * base bytes. The product type text gets a trailing "M" when the MIFARE flag is set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.Set;

@XStreamAlias("ApCmdLegicVersion2")
public class ApCmdLegicVersion2 extends AbstractApCmdLegicVersion {

	private static final long serialVersionUID = 1L;
	
	@XStreamImplicit(itemFieldName="activationBytes")
	private final Set<ApCmdLegicActivationByte> activationBytes;
	
	public ApCmdLegicVersion2(final ReadAperioCommand readAperioCommand) throws ServiceException {
		super(readAperioCommand);
		// Reading after super means this consumes the byte that follows the firmware version. The
		// decoded set is wrapped as unmodifiable.
		this.activationBytes = Collections.unmodifiableSet(ApCmdLegicActivationByte.parseBits(readAperioCommand.readU8()));
	}
	
	@Override
	String getProductTypeString() {
		// String concatenation calls the product type's toString. So if that gives "X", the result
		// is "XM" when MIFARE is active and "X" otherwise.
		return ApCmdLegicActivationByte.isMifareActive(activationBytes) ? getProductType() + "M" : getProductType().toString();
	}
}
