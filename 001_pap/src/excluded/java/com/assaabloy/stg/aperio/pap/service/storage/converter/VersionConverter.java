/*
 * Writes an ApCmdU8 array as one version string and reads such a string back through
 * VersionUtils.parseVersion. The first two elements are major and minor, and every element after
 * them is passed on as an extra version part. Arrays shorter than two are rejected with a
 * localized exception before anything is written.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.common.VersionUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converts arrays of {@link ApCmdU8}s to a single version string.
 */
public class VersionConverter extends BaseConverter {

    private static final int INDEX_MAJOR = 0;
    private static final int INDEX_MINOR = 1;
    /**
     * This is 2, the first index after major and minor, and it is also the smallest array length
     * that marshal accepts.
     */
    private static final int INDEX_EXTRA_START = INDEX_MINOR + 1;

    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(ApCmdU8[].class);
    }

    @Override
    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
        ApCmdU8[] apCmdU8s = (ApCmdU8[])o;

        if(apCmdU8s.length < INDEX_EXTRA_START) {
            throw ExceptionUtil.localize("Version input must have at least major and minor version information.");
        }

        writer.setValue(VersionUtils.formatVersionParts(apCmdU8s[INDEX_MAJOR].longValue(), apCmdU8s[INDEX_MINOR].longValue(),
                extraVersionValues(apCmdU8s)));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return VersionUtils.parseVersion(reader.getValue());
    }

    private static long[] extraVersionValues(ApCmdU8... source) {
        // The length is the element count minus two. For example, the array 1, 4, 0, 7 gives major
        // 1, minor 4 and extras 0 and 7, while a two-element array gives an empty extras array.
        long[] out = new long[source.length - INDEX_EXTRA_START];

        for(int i = INDEX_EXTRA_START; i < source.length; i++) {
            out[i - INDEX_EXTRA_START] = source[i].longValue();
        }

        return out;
    }
}
