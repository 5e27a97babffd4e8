/*
 * Stores an ApCmdU8 version array as one text value built by VersionFormatter. Element 0 is the
 * major version, element 1 the minor version, and any further elements are passed along as extra
 * parts. Reading hands the text to VersionFormatter.unmarshalVersion.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.VersionFormatter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdU8ArrayToVersionInfoConverter extends PapXStreamConverter {
    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(ApCmdU8[].class);
    }

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		ApCmdU8[] versionInfo = (ApCmdU8[]) value;
		// Arrays shorter than two elements are rejected before any index is read, so indexes 0 and
		// 1 below always exist.
		if (versionInfo.length < 2) {
			throw new IllegalArgumentException("Version input must have at least major and minor version information.");
		}
		long majorVersion = versionInfo[0].getValue();
		long minorVersion = versionInfo[1].getValue();
		writer.setValue(VersionFormatter.formatVersionInformation(majorVersion, minorVersion, convertVersionInfo(versionInfo)));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return VersionFormatter.unmarshalVersion(reader.getValue());
    }

    /**
     * Copies the elements from index 2 onward into longs; for values {4, 1, 7, 9} it returns {7,
     * 9}, and for a two-element array it returns an empty array.
     */
    private long[] convertVersionInfo(ApCmdU8... versionInfo) {
        final int startArrayFromIndex = 2;
        long[] versionInfoLong = new long[versionInfo.length - startArrayFromIndex];
        for (int i = startArrayFromIndex; i < versionInfo.length; i++) {
            versionInfoLong[i - startArrayFromIndex] = versionInfo[i].getValue();
        }
        return versionInfoLong;
    }
}
