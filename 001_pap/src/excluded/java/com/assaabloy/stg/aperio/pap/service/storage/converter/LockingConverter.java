/*
 * Stores ApCmdParamLocking through the inherited reflection-based marshalling. Around that, it
 * fills any of six timing and jam-indication settings that are null from
 * ApCmdParamLocking.DEFAULT, both before writing and after reading. This way, gaps in either the
 * object being saved or the stored data are filled in the same way on both paths.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class LockingConverter extends ReflectionBaseConverter {
    public LockingConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(ApCmdParamLocking.class);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        ApCmdParamLocking param = (ApCmdParamLocking) source;

        // Defaults are applied to the source object itself before super.marshal, so the caller's
        // instance is changed and keeps the filled-in values afterwards.
        applyDefaults(param);

        super.marshal(param, writer, context);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        ApCmdParamLocking param = (ApCmdParamLocking) super.unmarshal(reader, context);
        // This runs after reflection has set whatever the stored data contained, so only fields
        // still null after reading are replaced.
        applyDefaults(param);
        return param;
    }

    /**
     * Each check replaces one null field with the matching DEFAULT value and leaves fields that
     * are already set alone. A new optional setting needs its own check here to be treated the
     * same way.
     */
    private void applyDefaults(ApCmdParamLocking param) {
        if(param.getTryOpenTimeout() == null) {
            param.setTryOpenTimeout(ApCmdParamLocking.DEFAULT.getTryOpenTimeout());
        }

        if(param.getLockOpenTime() == null) {
            param.setLockOpenTime(ApCmdParamLocking.DEFAULT.getLockOpenTime());
        }

        if(param.getCloseAlarmTimeout() == null) {
            param.setCloseAlarmTimeout(ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
        }

        if(param.getLockJammedTimeout() == null) {
            param.setLockJammedTimeout(ApCmdParamLocking.DEFAULT.getLockJammedTimeout());
        }

        if(param.getLockJammedRetryPeriod() == null) {
            param.setLockJammedRetryPeriod(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod());
        }

        if(param.getLockJammedIndicationMode() == null) {
            param.setLockJammedIndicationMode(ApCmdParamLocking.DEFAULT.getLockJammedIndicationMode());
        }
    }
}
