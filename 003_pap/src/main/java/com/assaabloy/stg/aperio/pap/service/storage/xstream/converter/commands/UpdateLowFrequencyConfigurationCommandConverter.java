/*
 * Serializes an UpdateLowFrequencyConfigurationCommand for XStream storage by writing only its
 * RFID configuration, reflectively, inside one wrapper element named by the alias constant; the
 * command's other fields are not written. The class claims only that exact command class, not
 * subclasses.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.commands;

import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.PapXStreamReflectionConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class UpdateLowFrequencyConfigurationCommandConverter extends PapXStreamReflectionConverter {

	/**
	 * Element name wrapped around the serialized configuration; changing it changes the stored
	 * format.
	 */
	public static final String LOW_FREQUENCY_CONFIGURATION_FIELD_ALIAS = "apCmdParamLowFrequencyCfg";

	public UpdateLowFrequencyConfigurationCommandConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter hierarchicalStreamWriter, MarshallingContext marshallingContext) {
		UpdateLowFrequencyConfigurationCommand command = (UpdateLowFrequencyConfigurationCommand) source;
		// startNode and endNode must stay paired around doMarshal, or later siblings would nest
		// inside this element.
		hierarchicalStreamWriter.startNode(LOW_FREQUENCY_CONFIGURATION_FIELD_ALIAS);
		doMarshal(command.getRfidCfg(), hierarchicalStreamWriter, marshallingContext);
		hierarchicalStreamWriter.endNode();
	}

	@Override
	public boolean canConvertType(Class<?> aClass) {
		// equals rather than isAssignableFrom, so a subclass of the command is not handled here.
		return aClass.equals(UpdateLowFrequencyConfigurationCommand.class);
	}
}
