/*
 * Serializes an UpdateMifareClassicConfigurationCommand for XStream storage by writing only its
 * RFID configuration, reflectively, inside a single wrapper element. It writes the same element
 * name as the MIFARE Plus converter, so the two stored forms differ only in what the reflected
 * configuration contains.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands;

import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.PapXStreamReflectionConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class UpdateMifareClassicConfigurationCommandConverter extends PapXStreamReflectionConverter {

	/**
	 * Same string as the MIFARE Plus alias; the stored element does not by itself tell the two
	 * commands apart.
	 */
	public static final String MIFARE_CONFIGURATION_FIELD_ALIAS = "paramMifareCfg";

	public UpdateMifareClassicConfigurationCommandConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter hierarchicalStreamWriter, MarshallingContext marshallingContext) {
		UpdateMifareClassicConfigurationCommand command = (UpdateMifareClassicConfigurationCommand) source;
		hierarchicalStreamWriter.startNode(MIFARE_CONFIGURATION_FIELD_ALIAS);
		// Only getRfidCfg() is serialized; any other command state is left out of the output.
		doMarshal(command.getRfidCfg(), hierarchicalStreamWriter, marshallingContext);
		hierarchicalStreamWriter.endNode();
	}

	@Override
	public boolean canConvertType(Class<?> aClass) {
		// Exact class match, so subclasses fall to other converters.
		return aClass.equals(UpdateMifareClassicConfigurationCommand.class);
	}
}
