/*
 * Serializes ApCmdParamLocking through the reflection-based parent converter while keeping all six
 * params non-null on both sides. Before writing and after reading, fillDefaults copies each null
 * param from ApCmdParamLocking.DEFAULTS. As a result, XML missing a param loads with the default
 * value, and written XML always carries all six.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ParamLockingConverter extends ClassFilteredReflectionConverter {

    public ParamLockingConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public boolean supports(Class<?> type) {
        return type.equals(ApCmdParamLocking.class);
    }

    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        // fillDefaults changes the caller's own object before it is written, so after saving, the
        // in-memory object also holds the defaults.
        ApCmdParamLocking paramLocking = (ApCmdParamLocking) value;
        fillDefaults(paramLocking);
        super.marshal(paramLocking, writer, context);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        ApCmdParamLocking paramLocking = (ApCmdParamLocking) super.unmarshal(reader, context);
        fillDefaults(paramLocking);
        return paramLocking;
    }

    /**
     * Each param is filled on its own; a param that is already set is never overwritten, even if
     * it differs from DEFAULTS.
     */
    private void fillDefaults(ApCmdParamLocking paramLocking) {
        if (paramLocking.getParam1() == null) {
            paramLocking.setParam1(ApCmdParamLocking.DEFAULTS.getParam1());
        }
        if (paramLocking.getParam2() == null) {
            paramLocking.setParam2(ApCmdParamLocking.DEFAULTS.getParam2());
        }
        if (paramLocking.getParam3() == null) {
            paramLocking.setParam3(ApCmdParamLocking.DEFAULTS.getParam3());
        }
        if (paramLocking.getParam4() == null) {
            paramLocking.setParam4(ApCmdParamLocking.DEFAULTS.getParam4());
        }
        if (paramLocking.getParam5() == null) {
            paramLocking.setParam5(ApCmdParamLocking.DEFAULTS.getParam5());
        }
        if (paramLocking.getParam6() == null) {
            paramLocking.setParam6(ApCmdParamLocking.DEFAULTS.getParam6());
        }
    }
}
