/*
 * Wraps the one-byte Comhub dip switch reading. Any known value is checked to lie between 0 and
 * 31, while the UNKNOWN sentinel skips the check, which lets EMPTY be built. isDipFiveSet tests
 * bit 0x10 and returns false for an empty value. hasExtendedRange is true when the whole value is
 * zero. toPayload and toLabels pass the raw byte through unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * This is a Dip switch on the Comhub.
 */
@XStreamAlias("ApCmdDipSwitchValue")
public class ApCmdDipSwitchValue extends AbstractDatagram implements Describable, ApCmdPayload {

	private static final long serialVersionUID = -396677679258817859L;

	private final ApCmdU8 dipSwitchValue;
	/**
	 * 0x10 is the fifth bit counting from the lowest, so it is the highest bit allowed under
	 * MAX_VALID_DIP_VALUE.
	 */
	private static final int DIP_FIVE_VALUE = 0x10;
	/**
	 * 31 is 0b11111, the largest value five bits can hold.
	 */
	private static final int MAX_VALID_DIP_VALUE = 31;
	public static final ApCmdDipSwitchValue EMPTY = new ApCmdDipSwitchValue(ApCmdU8.UNKNOWN);

	/**
	 * Constructor.
	 *
	 * @param dipSwitchValue Dip switch value.
	 */
	public ApCmdDipSwitchValue(ApCmdU8 dipSwitchValue) {

		// UNKNOWN skips the range check, so EMPTY can hold a value outside 0..31.
		if (!dipSwitchValue.isUnknown()) {
			// A known value outside 0..31, such as 32, fails checkRange with this message.
			dipSwitchValue.checkRange(0, MAX_VALID_DIP_VALUE, "Comhub Dip switch dose not supported value above " + MAX_VALID_DIP_VALUE + ". Value " + dipSwitchValue + " is not valid");
		}
		this.dipSwitchValue = dipSwitchValue;
	}

	/**
	 * Constructor.
	 *
	 * @param cmd Command.
	 */
	public ApCmdDipSwitchValue(ReadAperioCommand cmd) {

		this(cmd.readU8());
	}

	public boolean isDipFiveSet() {

		// An unknown value reports the fifth bit as not set.
		if (isEmpty()) {
			return false;
		}

		// For 19 (0x13), 19 & 16 gives 16, so this returns true; for 15 (0x0F), it gives 0, so
		// false.
		return (dipSwitchValue.getWireValue() & DIP_FIVE_VALUE) > 0;
	}

	public boolean hasExtendedRange() {

		// True only when every switch bit is zero; it does not check isEmpty first.
		return dipSwitchValue.isZero();
	}

	@Override
	public boolean isEmpty() {
		// Only the UNKNOWN sentinel counts as empty; zero is a valid setting.
		return dipSwitchValue.isUnknown();
	}

	@Override
	public ApCmdDatagram toPayload() {

		return ApCmdDatagram.of(dipSwitchValue);
	}

	@Override
	public String toString() {

		// Shows the raw value only, with no label.
		return dipSwitchValue.toString();
	}

	@Override
	public String getTitle() {
		return titleKey();
	}

	public static String titleKey() {
		return "eac-address.dip.switch.description";
	}

	@Override
	public List<ConfigProperty> toLabels() {

		// One entry with its own label key, which differs from the title key.
		return Collections.singletonList(new ConfigProperty("eac-address.dip.switch.value", dipSwitchValue));
	}
}
