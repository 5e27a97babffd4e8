package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class U16ValueFactory extends ApCmdValueFactory {

	public U16ValueFactory() {
		super(new ValueFactoryConfiguration(FIELD_SIZE, FIELD_COUNT, MAX_COUNT));
	}
	
	/*
	 * Always encodes the configured limit as a 16-bit value; the argument is ignored.
	 */
	@Override
	public ApCmdUBaseValue encode(int sizeBits) {
		return new ApCmdU16(getLimit());
	}
	
}
