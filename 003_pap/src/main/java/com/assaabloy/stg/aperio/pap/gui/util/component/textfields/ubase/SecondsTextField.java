/*
 * Edits a time value as a number of seconds. The constructor turns the minimum and maximum time
 * wrappers into double-second bounds: the minimum goes to the parent as a non-blocking
 * specification and the maximum as a blocking one. getConvertedValue parses the text into a new
 * ApCmdTimeWrapper, and getValueAsString formats a wrapper back to seconds text. The maximum also
 * serves as the default value.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.SpecificationTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.BlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.NumberParser;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.text.ParseException;

public class SecondsTextField extends SpecificationTextField<ApCmdTimeWrapper> {

	/**
	 * Kept only so that getDefaultValue can return the upper bound given to the constructor.
	 */
	private final ApCmdTimeWrapper maxValue;

	public SecondsTextField(final ApCmdTimeWrapper minValue, final ApCmdTimeWrapper maxValue) {
		super(
				new NonBlockingSpecification[] {new NonBlockingSpecification.MinDoubleValueSpecification(minValue.convertToDoubleSeconds())},
				new BlockingSpecification[] {new SpecificationDocument.MaxDoubleValueSpecification(maxValue.convertToDoubleSeconds())});

		this.maxValue = maxValue;
	}

	@Override
	protected ApCmdTimeWrapper getConvertedValue() {
		try {
			// The text is parsed as a double through NumberParser and wrapped with
			// TimeWrapper.setSeconds, so a value such as "1.5" becomes a 1.5-second time wrapper.
			return new ApCmdTimeWrapper(TimeWrapper.setSeconds(NumberParser.parseStringToDouble(getText())));
		} catch (final ParseException e) {
			// A parse failure is rethrown unchecked, with the original ParseException kept as its
			// cause.
			throw new IllegalStateException("Attempt to retrieve invalid value.", e);
		}
	}

	@Override
	protected ApCmdTimeWrapper getDefaultValue() {
		return maxValue;
	}

	@Override
	protected String getValueAsString(final ApCmdTimeWrapper value) {
		return NumberParser.parseDoubleToString(value.convertToDoubleSeconds());
	}
}
