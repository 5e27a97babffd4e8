/*
 * Supplies the ApCmdBoolean type, its empty-value default and its parser to the ApCmdConverter
 * base.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

public class ApCmdBooleanConverter extends ApCmdConverter<ApCmdBoolean> {

	@Override
	Class<ApCmdBoolean> getType() {
		return ApCmdBoolean.class;
	}

	@Override
	ApCmdBoolean getDefault() {
		return ApCmdBoolean.UNKNOWN;
	}

	@Override
	ApCmdBoolean parse(String value) {
		// Boolean.valueOf gives false for any text other than "true" in any letter case.
		return ApCmdBoolean.instantiateApCmdBoolean(Boolean.valueOf(value));
	}
}
