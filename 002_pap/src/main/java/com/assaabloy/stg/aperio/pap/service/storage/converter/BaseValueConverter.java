/*
 * Shared base for converters that store a single ApCmd value as plain element text. A subclass
 * supplies the exact class it handles, how to parse text and what to return for empty text.
 * marshal writes toString, so parseValue must accept whatever toString produces for the value to
 * round-trip.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

abstract class BaseValueConverter<T extends ApCmdBaseValue> extends ClassMatchingConverter {

    @Override
    public boolean supports(Class<?> type) {
        // Uses equals, so subclasses of valueClass are not handled by this converter.
        return type.equals(valueClass());
    }

    abstract Class<T> valueClass();

    @Override
    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext marshallingContext) {
        writer.setValue(o.toString());
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        String valueStr = reader.getValue();
        if (valueStr.isEmpty()) {
            return defaultValue();
        } else {
            return parseValue(valueStr);
        }
    }

    abstract T parseValue(String valueStr);

    abstract T defaultValue();
}
