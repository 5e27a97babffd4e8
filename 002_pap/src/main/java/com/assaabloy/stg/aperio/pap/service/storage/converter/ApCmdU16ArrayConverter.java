/*
 * Stores an ApCmdU16 array as one text value through ApCmdCodec.encodeU16 and reads it back with
 * decodeU16.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdU16ArrayConverter extends ClassMatchingConverter {

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The whole array becomes the node's single value, so the encode and decode formats must
		// stay in step.
		writer.setValue(ApCmdCodec.encodeU16((ApCmdU16[]) source));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return ApCmdCodec.decodeU16(reader.getValue());
	}

	/**
	 * Claims only the ApCmdU16[] class, so the marshal cast always matches.
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		return ApCmdU16[].class.equals(clazz);
	}

}
