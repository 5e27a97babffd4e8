package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;

abstract class PapXStreamConverter implements Converter {

	@Override
	public final boolean canConvert(final Class type) {
		return canConvertType(type);
	}

	/**
	 * To be overridden, instead of implement {@link Converter#canConvert(Class)}
	 *
	 * Subclasses should check the type of the object they are handling, no other class must extend the "canConvert" method,
	 * to avoid that type in subclass is checked, when handling object in superclass.
	 *
	 * Example:
	 *  class Person { }
	 *  class InsuredPerson extends Person {}
	 *  Leads to:
	 *    PersonConverter.canConvert(...)  returns true
	 *    InsuredPersonConverter.canConvert(...) returns true
	 *  and they are chained so the XStream parser will use the one closest to the object in hierarchy
	 */
	public abstract boolean canConvertType(final Class<?> type);

}
