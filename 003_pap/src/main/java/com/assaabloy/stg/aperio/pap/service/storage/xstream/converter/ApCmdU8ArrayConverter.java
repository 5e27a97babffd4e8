/*
 * Stores an ApCmdU8 array as one Base64 text value through ApCmdArrayEncodingHelper, and decodes
 * it into a new ApCmdU8 array on read.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdU8ArrayConverter extends PapXStreamConverter {

	@Override
	public boolean canConvertType(Class<?> type) {
		return type.isArray();
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The whole array is held in the element's text, with no child node for each item.
		writer.setValue(ApCmdArrayEncodingHelper.getEncodedStringForU8Array((ApCmdU8[]) value));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Decoding reverses marshal: Base64 text becomes bytes, and the bytes become ApCmdU8
		// values.
		return ApCmdArrayEncodingHelper.getU8ArrayFromEncodedString(reader.getValue());
	}
}
