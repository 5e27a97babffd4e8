/*
 * Supplies the ApCmdU8 type, UNKNOWN as the default for empty text, and a decimal parser to
 * ApCmdConverter.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdU8Converter extends ApCmdConverter<ApCmdU8> {

	@Override
	Class<ApCmdU8> getType() {
		return ApCmdU8.class;
	}

	@Override
	ApCmdU8 getDefault() {
		return ApCmdU8.UNKNOWN;
	}

	@Override
	ApCmdU8 parse(String value) {
		// Non-numeric text throws NumberFormatException.
		return new ApCmdU8(Long.parseLong(value));
	}

}
