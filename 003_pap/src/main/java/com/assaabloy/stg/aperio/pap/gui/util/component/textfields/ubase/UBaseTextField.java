package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.AbstractPositiveLongTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.text.ParseException;

/**
 * Shared base for the unsigned-integer text fields. It reads the text as a long and hands it to
 * the subclass's createUBase factory. The configured maximum is also used as the default value.
 */
public abstract class UBaseTextField<T extends ApCmdUBaseValue> extends AbstractPositiveLongTextField<T> {

	private final long maxValue;

	protected UBaseTextField(final long minValue, final long maxValue) {
		super(minValue, maxValue);

		this.maxValue = maxValue;
	}

	@Override
	protected T createConvertedValue() throws ParseException {
		return createUBase(getTextAsLong());
	}

	protected abstract T createUBase(long value);

	@Override
	protected T getDefaultValue() {
		// The default is the field's maximum, so a U8TextField built with no arguments defaults to
		// 255.
		return createUBase(maxValue);
	}
}
