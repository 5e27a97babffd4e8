/*
 * Stores an ApCmdU16 array as one Base64 text value through ApCmdArrayEncodingHelper, and decodes
 * it back into a new array on read.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdU16ArrayConverter extends PapXStreamConverter {

    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        // The whole array becomes a single element value, so no child node is written for each
        // item.
        writer.setValue(ApCmdArrayEncodingHelper.getEncodedStringForU16Array((ApCmdU16[]) value));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The length of the result follows from the decoded byte count, as ApCmdHelper.toU16Array
        // splits it.
        return ApCmdArrayEncodingHelper.getU16ArrayFromEncodedString(reader.getValue());
    }

    @Override
    public boolean canConvertType(Class<?> type) {
        // Accepts only ApCmdU16[], the type marshal casts to.
        return ApCmdU16[].class.equals(type);
    }

}
