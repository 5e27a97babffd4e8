/*
 * Decodes an extended hardware version reply whose fields extend the base record with a 16-bit PCB
 * hardware version read straight after the fields the base class reads.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdExtendedHwVersion extends BaseExtendedHwVersion {

	private final ApCmdU16 pcbHwVersion;

	public ApCmdExtendedHwVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
		super(readAperioCommand);
		// This runs only after super has consumed the base fields, so the U16 comes from the bytes
		// that follow them; reading it earlier would shift every field.
		this.pcbHwVersion = readAperioCommand.readU16();
	}

	public ApCmdU16 getPcbHwVersion() {
		return this.pcbHwVersion;
	}

}
