/*
 * Writes an UpdateMifarePlusConfigurationCommand as a single paramMifareCfg element that holds the
 * reflection output of its configuration object. No other field of the command is written. Reading
 * uses the inherited reflection unmarshal.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xml.converter.command;

import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ClassFilteredReflectionConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class MifarePlusConfigConverter extends ClassFilteredReflectionConverter {

    /**
     * The same element name is used by MifareClassicConfigConverter.
     */
    public static final String ELEMENT_NAME = "paramMifareCfg";

    public MifarePlusConfigConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        UpdateMifarePlusConfigurationCommand cmd = (UpdateMifarePlusConfigurationCommand) source;
        writer.startNode(ELEMENT_NAME);
        // The fields of the configuration object become children of the wrapper element.
        doMarshal(cmd.getParamMifareCfg(), writer, context);
        writer.endNode();
    }

    @Override
    public boolean supports(Class<?> aClass) {
        // Only this exact command class is handled.
        return aClass.equals(UpdateMifarePlusConfigurationCommand.class);
    }
}
