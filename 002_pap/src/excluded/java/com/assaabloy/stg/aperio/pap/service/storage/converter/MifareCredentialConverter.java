/*
 * Stores a MifareType as the bare text of its element: marshal writes getValue, and unmarshal
 * turns the text back into an object through MifareTypeCodec. Which classes this converter handles
 * is also decided by that codec.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareTypeCodec;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class MifareCredentialConverter extends ClassMatchingConverter {
    /**
     * One codec per converter instance, used both to parse values and to answer supports.
     */
    private final MifareTypeCodec codec = new MifareTypeCodec();

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        writer.setValue(((MifareType)source).getValue());
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String value = reader.getValue();
        // The whole element text goes to the codec unchanged.
        return codec.fromString(value);
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return codec.supports(aClass);
    }
}
