/*
 * Supplies the ApCmdU16 type, UNKNOWN as the default for empty text, and a decimal parser to
 * ApCmdConverter.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdU16Converter extends ApCmdConverter<ApCmdU16> {

	@Override
	Class<ApCmdU16> getType() {
		return ApCmdU16.class;
	}

	@Override
	ApCmdU16 getDefault() {
		return ApCmdU16.UNKNOWN;
	}

	@Override
	ApCmdU16 parse(String value) {
		// Non-numeric text throws NumberFormatException.
		return new ApCmdU16(Long.parseLong(value));
	}

}
