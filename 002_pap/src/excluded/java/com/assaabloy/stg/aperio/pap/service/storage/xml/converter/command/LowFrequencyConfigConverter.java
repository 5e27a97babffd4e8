/*
 * Writes an UpdateLowFrequencyConfigurationCommand as a single element named ELEMENT_NAME that
 * contains the reflection output of its low frequency configuration. No other field of the command
 * is written. Reading uses the inherited reflection unmarshal.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xml.converter.command;

import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ClassFilteredReflectionConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class LowFrequencyConfigConverter extends ClassFilteredReflectionConverter {

    /**
     * Name of the wrapper element around the configuration fields.
     */
    public static final String ELEMENT_NAME = "apCmdParamLowFrequencyCfg";

    public LowFrequencyConfigConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        UpdateLowFrequencyConfigurationCommand cmd = (UpdateLowFrequencyConfigurationCommand) source;
        writer.startNode(ELEMENT_NAME);
        // doMarshal writes the fields of the configuration object, not those of the command, as
        // children of the node just opened.
        doMarshal(cmd.getApCmdParamLowFrequencyCfg(), writer, context);
        writer.endNode();
    }

    @Override
    public boolean supports(Class<?> aClass) {
        // Only this exact command class is handled.
        return aClass.equals(UpdateLowFrequencyConfigurationCommand.class);
    }
}
