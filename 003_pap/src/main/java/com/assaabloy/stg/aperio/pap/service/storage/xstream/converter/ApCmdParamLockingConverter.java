/*
 * Stores ApCmdParamLocking through the reflection-based base converter and makes sure none of its
 * six settings is null on either side of the trip. Before writing, missing settings are filled in
 * on the source object itself, so the caller's instance is changed. After reading, settings the
 * stored XML lacked are filled in the same way. Every default comes from the matching getter of
 * ApCmdParamLocking.DEFAULT.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ApCmdParamLockingConverter extends PapXStreamReflectionConverter {

	public ApCmdParamLockingConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public boolean canConvertType(Class<?> type) {
		return type.equals(ApCmdParamLocking.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        ApCmdParamLocking apCmdParamLocking = (ApCmdParamLocking) source;
        // Filling must come before super.marshal so the stored form carries the defaults instead
        // of null fields.
        replaceAllNullValuesWithDefaults(apCmdParamLocking);

        super.marshal(apCmdParamLocking, writer, context);
    }

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,UnmarshallingContext context) {
        ApCmdParamLocking apCmdParamLocking = (ApCmdParamLocking) super.unmarshal(reader, context);
        // A stored record that lacks some elements comes back from the reflection pass with nulls,
        // and this step replaces each one with its default.
        replaceAllNullValuesWithDefaults(apCmdParamLocking);

		return apCmdParamLocking;
	}

    /**
     * Each of the six checks touches only a null field, so values already set stay as they are,
     * including values equal to the default.
     */
    private void replaceAllNullValuesWithDefaults(ApCmdParamLocking apCmdParamLocking) {
        if (apCmdParamLocking.getTryOpenTimeout() == null) {
            apCmdParamLocking.setTryOpenTimeout(ApCmdParamLocking.DEFAULT.getTryOpenTimeout());
        }
        if (apCmdParamLocking.getLockOpenTime() == null) {
            apCmdParamLocking.setLockOpenTime(ApCmdParamLocking.DEFAULT.getLockOpenTime());
        }
        if (apCmdParamLocking.getCloseAlarmTimeout() == null) {
            apCmdParamLocking.setCloseAlarmTimeout(ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
        }
        if (apCmdParamLocking.getLockJammedTimeout() == null) {
            apCmdParamLocking.setLockJammedTimeout(ApCmdParamLocking.DEFAULT.getLockJammedTimeout());
        }
        if (apCmdParamLocking.getLockJammedRetryPeriod() == null) {
            apCmdParamLocking.setLockJammedRetryPeriod(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod());
        }
        if (apCmdParamLocking.getLockJammedIndicationMode() == null) {
            apCmdParamLocking.setLockJammedIndicationMode(ApCmdParamLocking.DEFAULT.getLockJammedIndicationMode());
        }
    }

}
