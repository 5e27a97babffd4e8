/*
 * Serializes an UpdateMifarePlusConfigurationCommand, from the lock command package, by writing
 * only its RFID configuration inside one wrapper element. The element name equals the one used for
 * the MIFARE Classic command.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands;

import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.PapXStreamReflectionConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class UpdateMifarePlusConfigurationCommandConverter extends PapXStreamReflectionConverter {

	public static final String MIFARE_PLUS_CONFIGURATION_FIELD_ALIAS = "paramMifareCfg";

	public UpdateMifarePlusConfigurationCommandConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter hierarchicalStreamWriter, MarshallingContext marshallingContext) {
		UpdateMifarePlusConfigurationCommand command = (UpdateMifarePlusConfigurationCommand) source;
		hierarchicalStreamWriter.startNode(MIFARE_PLUS_CONFIGURATION_FIELD_ALIAS);
		// The configuration goes through the inherited reflective doMarshal between the paired
		// startNode and endNode calls.
		doMarshal(command.getRfidCfg(), hierarchicalStreamWriter, marshallingContext);
		hierarchicalStreamWriter.endNode();
	}

	@Override
	public boolean canConvertType(Class<?> aClass) {
		// Only this exact class matches; subclasses are not claimed.
		return aClass.equals(UpdateMifarePlusConfigurationCommand.class);
	}
}
