/*
 * Base for hand-written converters: canConvert is final and defers to supports.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.thoughtworks.xstream.converters.Converter;

abstract class ClassMatchingConverter implements Converter {

    abstract public boolean supports(Class<?> aClass);

    @Override
    public final boolean canConvert(Class aClass) {
        return supports(aClass);
    }
}
