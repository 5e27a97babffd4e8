/*
 * Wraps a signed 16-bit APCMD value in the range -32768 to 32767 and supplies the widths and mask
 * that the signed base class needs for encoding and hex output.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.ShortValueConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(ShortValueConverter.class)
public class ApCmdS16 extends ApCmdSBaseValue {

	public static final long MIN_VALUE = Short.MIN_VALUE;
	public static final long MAX_VALUE = Short.MAX_VALUE;
	public static final ApCmdS16 ZERO = new ApCmdS16(0);

	private static final int LENGTH_IN_BYTES = 2;
	/**
	 * Shift count for getUpperBits: a wire value of 0x1234 yields 0x1.
	 */
	private static final int NIBBLE_LENGTH = 12;


	private static final long serialVersionUID = -2125728464898699547L;

	public ApCmdS16(final long value) {
		super(value, MIN_VALUE, MAX_VALUE);
	}

	@Override
	int getNibbleLength() {
		return NIBBLE_LENGTH;
	}

	@Override
	int getByteLength() {
		return LENGTH_IN_BYTES;
	}

	@Override
	long getMinValue() {
		return Short.MIN_VALUE;
	}

	@Override
	long getMaxValue() {
		return Short.MAX_VALUE;
	}

	@Override
	long getUnsignedMask() {
		// Clears the sign extension before hex output, so -1 prints as FFFF.
		return 0xFFFFL;
	}
}
