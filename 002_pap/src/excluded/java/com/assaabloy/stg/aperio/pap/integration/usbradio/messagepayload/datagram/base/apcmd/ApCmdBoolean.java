/*
 * Represents an APCMD boolean as an unsigned value restricted to 0 or 1, plus an UNKNOWN instance
 * that carries the unsigned -1 marker. It encodes as a single byte and prints as true or false.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.BooleanValueConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Wrapper for boolean values in APCMD protocol.
 *
 */
@XStreamConverter(BooleanValueConverter.class)
public class ApCmdBoolean extends ApCmdUBaseValue {
	private static final int FALSE_VALUE = 0;
	private static final int TRUE_VALUE = 1;

	public static final ApCmdBoolean FALSE = new ApCmdBoolean(FALSE_VALUE);
	public static final ApCmdBoolean TRUE = new ApCmdBoolean(TRUE_VALUE);
	/**
	 * Built by the no-argument constructor, so it skips the 0..1 check and holds the unknown
	 * marker.
	 */
	public static final ApCmdBoolean UNKNOWN = new ApCmdBoolean();

	private static final int NIBBLE_LENGTH = 1;

	private static final long serialVersionUID = -8947927723227248954L;

	private ApCmdBoolean() {
		super();
	}

	private ApCmdBoolean(final ApCmdU8 value) {
		// Goes through getIntValue, so an unknown ApCmdU8 becomes 0 (false), and a U8 value above
		// 1, such as 2, is rejected by the 0..1 range check.
		this(value.getIntValue());
	}

	private ApCmdBoolean(final int value) {
		super(value, 0, 1);
	}

	/**
     * Returns a new instance. {@code value} must be 0 or 1.
     *
     * @param value
     *            boolean value on a 8-bit integer format - either 0 or 1.
     * @return instance of ApCmdBoolean
     */
    public static ApCmdBoolean fromU8(final ApCmdU8 value) {
        return new ApCmdBoolean(value);
    }

    public boolean isTrue() {
        return getValue() == TRUE_VALUE;
    }

    @Override
    public byte[] toBytes() {
        // Only the value 1 encodes as byte 1; UNKNOWN, whose value is -1, also encodes as 0.
        if (isTrue()) {
            return new byte[] {1};
        } else {
            return new byte[] {0};
        }
    }

    @Override
    long getMaxValue() {
        return 1;
    }

    @Override
    int getByteLength() {
        return 1;
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

	public static ApCmdBoolean fromBoolean(final boolean value) {
		// Returns the shared constants instead of new instances, unlike fromU8.
		if (value) {
			return TRUE;
		}
		return FALSE;
	}

	@Override
	public String toString() {
		// An instance not equal to TRUE prints "false"; there is no separate text for the unknown
		// state.
		if (this.equals(TRUE)) {
			return Boolean.TRUE.toString();
		} else {
			return Boolean.FALSE.toString();
		}
	}

}
