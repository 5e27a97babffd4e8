/*
 * Stores an ApCmdU8 array as one text value through ApCmdCodec and reads it back with the matching
 * decode. supports claims every array class through isArray.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdArrayConverter extends ClassMatchingConverter {

	@Override
	public boolean supports(Class<?> clazz) {
		return clazz.isArray();
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The whole array becomes the node's single value, with no child nodes.
		writer.setValue(ApCmdCodec.encodeU8((ApCmdU8[]) source));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return ApCmdCodec.decodeU8(reader.getValue());
	}

}
