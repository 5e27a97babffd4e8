/*
 * Holds a keypad configuration made of a mode and at most one extra byte, whose meaning depends on
 * the mode: the end char in end-char mode, the PIN length in fixed-length mode, and nothing when
 * the keypad is disabled. It is built either from given values, which are checked against the
 * chosen mode, or by reading a mode byte and then that mode's extra byte from a ReadAperioCommand.
 * toApCmd writes the mode followed by the same extra byte, so the read and write orders match.
 * getValuePairs builds one display entry for the mode. The protected useHash constructors and
 * buildEndCharEntry let a subclass fix the end char to the hash key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CharacterWrapper;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdParamKeyPadCfg")
public class ApCmdParamKeyPadCfg extends ApCmd implements ApCmdDataType, Presentable{

	/**
	 * XStream stores this field under the element name "mode".
	 */
	@XStreamAlias("mode")
	private final ApCmdKeypadMode apCmdKeypadMode;
	private final ApCmdU8 pinLength;
	private final ApCmdU8 endCharValue;

	/**
	 * The 1 to 16 range applies only to pinLength in fixed-length mode.
	 */
	public static final int MAX_PIN_CODE_LENGTH = 16;
	public static final int MIN_PIN_CODE_LENGTH = 1;

	/**
	 * End char of the simplified keypad configuration, which always ends a PIN with the hash key.
	 */
	private static final ApCmdU8 END_CHAR_VALUE_FOR_HASH = new CharacterWrapper('#').getU8();
	
	public ApCmdParamKeyPadCfg(ApCmdKeypadMode apCmdKeypadMode, ApCmdU8 pinLength, ApCmdU8 endCharValue) {
		// The public constructor never swaps in the hash key; the given end char is kept as
		// passed.
		this(apCmdKeypadMode, pinLength, endCharValue, false);
	}

	/**
	 * With useHash the end char is the hash key in end-char mode, whatever end char is given.
	 */
	protected ApCmdParamKeyPadCfg(ApCmdKeypadMode apCmdKeypadMode, ApCmdU8 pinLength, ApCmdU8 endCharValue, boolean useHash) {
		// Only the field that the mode uses is checked: pinLength is not checked in end-char mode,
		// and endCharValue is not checked in fixed-length mode. A null mode makes the enum switch
		// throw NullPointerException.
		switch (apCmdKeypadMode) {
			case APCMD_KEYPAD_USE_END_CHAR:
				Validate.isTrue(!endCharValue.isZero(), "Invalid end char: End char cannot be of type: UNDEFINED");
				break;
			case APCMD_KEYPAD_USE_FIXED_LENGTH:
				// A fixed length outside 1..16 is rejected, so 0 and 17 both fail.
				pinLength.validateMinValue(MIN_PIN_CODE_LENGTH);
				pinLength.validateMaxValue(MAX_PIN_CODE_LENGTH);
				break;
			case APCMD_KEYPAD_DISABLED:
				break;
			default:
				throw new IllegalArgumentException("Undefined keypad mode");	
		}

		this.apCmdKeypadMode = apCmdKeypadMode;
		this.pinLength = pinLength;
		// The swap happens only in end-char mode; with useHash and fixed-length mode, the given
		// endCharValue is kept.
		this.endCharValue = useHash && apCmdKeypadMode == ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR ? END_CHAR_VALUE_FOR_HASH : endCharValue;
	}
	
	public ApCmdParamKeyPadCfg(ReadAperioCommand readAperioCommand) throws ServiceException {
		this(readAperioCommand, false);
	}

	/**
	 * With useHash no end char byte is read in end-char mode: the end char is the hash key.
	 */
	protected ApCmdParamKeyPadCfg(ReadAperioCommand readAperioCommand, boolean useHash) throws ServiceException {
		// The mode byte comes first, and it decides how many more bytes belong to this
		// configuration (zero or one).
		apCmdKeypadMode = ApCmdKeypadMode.valueOf(readAperioCommand.readU8());
		if (apCmdKeypadMode == ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR) {
			// In end-char mode there is no length on the wire, so pinLength is set to UNDEFINED.
			pinLength = ApCmdU8.UNDEFINED;
			// With useHash no byte is consumed here, so the stream must not hold an end char byte
			// or later reads would shift.
			endCharValue = useHash ? END_CHAR_VALUE_FOR_HASH : readAperioCommand.readU8();
		} else if (apCmdKeypadMode == ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH) {
			pinLength = readAperioCommand.readU8();
			// In modes other than end-char, endCharValue is set to ZERO rather than UNDEFINED.
			endCharValue = ApCmdU8.ZERO;
		} else {
			pinLength = ApCmdU8.UNDEFINED;
			endCharValue = ApCmdU8.ZERO;
		}
	}

	public ApCmdU8 getEndCharValue() {
		return endCharValue;
	}
	
	public ApCmdKeypadMode getApCmdKeypadMode() {
		return apCmdKeypadMode;
	}
	
	public ApCmdU8 getPinLength() {
		return pinLength;
	}
	
	@Override
	public ConvertToApCmd toApCmd() {
		// For example, fixed-length mode with length 6 gives the mode followed by 6; a disabled
		// keypad passes UNDEFINED as the extra value.
		return ConvertToApCmd.create(apCmdKeypadMode, convertExtraU8(apCmdKeypadMode));
	}
	
	/**
	 * The parameter shadows the field; toApCmd passes the field, so both always agree.
	 */
	private ApCmdU8 convertExtraU8(ApCmdKeypadMode apCmdKeypadMode) {
		switch (apCmdKeypadMode) {
			case APCMD_KEYPAD_USE_END_CHAR:
				return endCharValue;
			case APCMD_KEYPAD_USE_FIXED_LENGTH:
				return pinLength;
			default:
				return ApCmdU8.UNDEFINED;
		}
	}

	@Override
	public String getTitleTranslationKey() {
		return "command.keypad-configuration";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(getKeyPadValuePair());
	}

	private ValuePair getKeyPadValuePair() {
		String modeTranslationKey = apCmdKeypadMode.getTranslationKey();

		// A fixed length of 6 yields the pair (mode key, 6). A disabled keypad shows the mode's
		// toString instead of its translation key.
		switch (apCmdKeypadMode) {
			case APCMD_KEYPAD_USE_END_CHAR:
				return buildEndCharEntry(modeTranslationKey);
			case APCMD_KEYPAD_USE_FIXED_LENGTH:
				return new ValuePair(modeTranslationKey, pinLength);
			case APCMD_KEYPAD_DISABLED:
				return ValuePairFactory.createSingleValuePair(apCmdKeypadMode.toString());
			default:
				return ValuePairFactory.createSingleValuePair(CommonTranslatedMessages.UNKNOWN);
		}
	}

	/**
	 * The end-char mode's entry; the simplified configuration shows its mode alone.
	 */
	protected ValuePair buildEndCharEntry(String modeTranslationKey) {
		// Wrapping the end char in a CharacterWrapper lets it be shown as a character instead of a
		// raw byte.
		return new ValuePair(modeTranslationKey, new CharacterWrapper(endCharValue));
	}

	@Override
	public boolean isUnknown() {
		// Every mode counts as known, including a disabled keypad.
		return false;
	}
}
