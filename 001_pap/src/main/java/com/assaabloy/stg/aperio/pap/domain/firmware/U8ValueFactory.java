package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class U8ValueFactory extends ApCmdValueFactory {

	public U8ValueFactory() {
		super(new ValueFactoryConfiguration(FIELD_SIZE, FIELD_COUNT, MAX_SIZE_8));
	}
	
	/*
	 * Encodes the argument, capped at the configured limit, as an 8-bit value.
	 */
	@Override
	public ApCmdUBaseValue encode(int sizeBits) {
		return new ApCmdU8(Math.min(sizeBits, getLimit()));
	}
	
}
