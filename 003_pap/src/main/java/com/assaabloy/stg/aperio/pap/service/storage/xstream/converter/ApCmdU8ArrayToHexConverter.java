/*
 * Stores an ApCmdU8 array as the text that ApCmdHelper.toHex produces, and reads it back with
 * ApCmdHelper.toU8Array. It offers a second text form for the same ApCmdU8[] type that the Base64
 * array converter also handles.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdU8ArrayToHexConverter extends PapXStreamConverter {
    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(ApCmdU8[].class);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        writer.setValue(ApCmdHelper.toHex((ApCmdU8[]) source));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// This uses the String overload of toU8Array, unlike the byte-array overload in the Base64
		// path.
		return ApCmdHelper.toU8Array(reader.getValue());
    }
}
