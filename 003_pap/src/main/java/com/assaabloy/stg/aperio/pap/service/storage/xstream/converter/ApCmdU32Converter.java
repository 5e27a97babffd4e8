/*
 * Supplies the ApCmdU32 type, UNKNOWN as the default for empty text, and a decimal parser to
 * ApCmdConverter.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

public class ApCmdU32Converter extends ApCmdConverter<ApCmdU32> {

	@Override
	Class<ApCmdU32> getType() {
		return ApCmdU32.class;
	}

	@Override
	ApCmdU32 getDefault() {
		return ApCmdU32.UNKNOWN;
	}

	@Override
	ApCmdU32 parse(String value) {
		// Non-numeric text throws NumberFormatException.
		return new ApCmdU32(Long.parseLong(value));
	}

}
