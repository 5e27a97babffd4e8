/*
 * Base for converters that store a single ApCmd value as element text. Marshal writes toString;
 * unmarshal turns empty text into the subclass default and any other text into the result of the
 * subclass parser.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

abstract class ApCmdConverter<T extends ApCmdUBaseValue> extends PapXStreamConverter {
	@Override
	public boolean canConvertType(Class<?> type) {
		return type.equals(getType());
	}

	abstract Class<T> getType();

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(value.toString());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String value = reader.getValue();
		// parse must accept whatever toString wrote; an empty element never reaches parse, so a
		// blank stored value yields getDefault().
		return value.isEmpty() ? getDefault() : parse(value);
	}

	abstract T getDefault();

	abstract T parse(String value);
}
