/*
 * Stores an ApCmdU8 array as the single hex value of its node.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Stores an ApCmdU8 array as hex text through ApCmdHelper, matching only the exact ApCmdU8[]
 * class.
 */
public class ApCmdU8ArrayExactConverter extends ClassMatchingConverter {

	@Override
	public boolean supports(Class<?> clazz) {
		return clazz.equals(ApCmdU8[].class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The text format comes from ApCmdHelper, not ApCmdCodec, so values written here must be
		// read back with toU8Array and not with ApCmdCodec.decodeU8.
		writer.setValue(ApCmdHelper.toHex((ApCmdU8[]) source));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return ApCmdHelper.toU8Array(reader.getValue());
	}

}
