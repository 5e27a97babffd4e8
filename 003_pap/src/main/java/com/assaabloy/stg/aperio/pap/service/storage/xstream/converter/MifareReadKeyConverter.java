/*
 * Stores a Mifare read key as the plain text of its element, using the key's hex string form, and
 * rebuilds it from that text through MifareReadKeyFactory. The same factory decides which classes
 * this converter claims, so supported types and key creation are defined in one place.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareReadKeyFactory;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class MifareReadKeyConverter extends PapXStreamConverter {

	/**
	 * One factory per converter instance, shared by unmarshal and canConvertType.
	 */
	private final MifareReadKeyFactory mifareReadKeyFactory = new MifareReadKeyFactory();

	@Override
	public void marshal(final Object source, final HierarchicalStreamWriter hierarchicalStreamWriter, final MarshallingContext marshallingContext) {
		final MifareReadKey mifareReadKey = (MifareReadKey)source;
		// No child nodes are written, only the element's text, which unmarshal reads back whole.
		hierarchicalStreamWriter.setValue(mifareReadKey.getKeyInHexString());
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader hierarchicalStreamReader, final UnmarshallingContext unmarshallingContext) {
		final String key = hierarchicalStreamReader.getValue();
		return mifareReadKeyFactory.createMifareReadKey(key);
	}

	@Override
	public boolean canConvertType(final Class<?> aClass) {
		return mifareReadKeyFactory.isHandled(aClass);
	}
}
