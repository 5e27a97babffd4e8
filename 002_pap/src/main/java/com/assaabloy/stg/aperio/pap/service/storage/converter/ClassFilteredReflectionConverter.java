/*
 * Base for reflection converters that pick their classes through supports. Because canConvert is
 * final and only delegates to supports, subclasses define the types they handle in supports alone.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.mapper.Mapper;

public abstract class ClassFilteredReflectionConverter extends ReflectionConverter {

    public ClassFilteredReflectionConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    public abstract boolean supports(Class<?> aClass);

    @Override
    public final boolean canConvert(Class aClass) {
        return supports(aClass);
    }

}
