/*
 * Models a keypad-configuration command parameter: a keypad mode plus either a PIN length or an
 * end character, depending on the mode. Instances are built from explicit values, which are
 * validated for the chosen mode, or read from a command reader. When the hash flag is set in
 * end-char mode, the hash delimiter replaces the end character. toApCmd encodes the mode followed
 * by one selected value, and getValuePairs turns the configuration into one display entry, with
 * subclasses supplying the end-char entry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Delimiter;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Configure keypad.
 */
public abstract class AbstractApCmdParamKeyPadCfg extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * MIN_PIN_LENGTH and FIXED_PIN_LENGTH are the bounds checked on pinLength, and only in
     * fixed-length mode.
     */
    public static final int MIN_PIN_LENGTH = 1;
    public static final int FIXED_PIN_LENGTH = 16;

    /**
     * Hash delimiter as a U8, used as the end character whenever the hash flag applies.
     */
    private static final ApCmdU8 END_CHAR_VALUE_FOR_HASH = Delimiter.HASH.toApCmdU8();

    /**
     * XStream writes this field under the element name "mode".
     */
    @XStreamAlias("mode")
    private final ApCmdKeypadMode apCmdKeypadMode;
    private final ApCmdU8 pinLength;
    private final ApCmdU8 endCharValue;

    /**
     * Only the value relevant to the mode is validated; the other value is stored unchecked. In
     * end-char mode the end char must be positive even when useHash is set, because the check runs
     * before the hash substitution.
     */
    AbstractApCmdParamKeyPadCfg(ApCmdKeypadMode apCmdKeypadMode, ApCmdU8 pinLength, ApCmdU8 endChar, boolean useHash) {
        // A null mode throws NullPointerException here, since Java switches on enums dereference
        // the value.
        switch (apCmdKeypadMode) {
            case APCMD_KEYPAD_USE_END_CHAR:
                Validate.isTrue(endChar.isPositive(), "Invalid end char: End char cannot be of type: UNDEFINED");
                break;
            case APCMD_KEYPAD_USE_FIXED_LENGTH:
                pinLength.validateFrom(MIN_PIN_LENGTH);
                pinLength.validate(FIXED_PIN_LENGTH);
                break;
            case APCMD_KEYPAD_DISABLED:
                // do nothing
                break;
            // Reached for any mode constant not listed above.
            default:
                throw ErrorFactory.create("Undefined keypad mode");
        }

        this.apCmdKeypadMode = apCmdKeypadMode;
        this.pinLength = pinLength;
        this.endCharValue = useHash && ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR == apCmdKeypadMode ? END_CHAR_VALUE_FOR_HASH : endChar;
    }

    /**
     * The mode byte is read first, and its value decides whether one more U8 is consumed. With
     * useHash in end-char mode, no end-char byte is read from the stream. Disabled or other modes
     * read nothing further.
     */
    AbstractApCmdParamKeyPadCfg(ReadAperioCommand command, boolean useHash) {
        apCmdKeypadMode = ApCmdKeypadMode.fromCode(command.readU8());
        if (apCmdKeypadMode == ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR) {
            pinLength = ApCmdU8.NOT_USED;
            endCharValue = useHash ? END_CHAR_VALUE_FOR_HASH : command.readU8();
        } else if (apCmdKeypadMode == ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH) {
            pinLength = command.readU8();
            endCharValue = ApCmdU8.UNDEFINED;
        } else {
            pinLength = ApCmdU8.NOT_USED;
            endCharValue = ApCmdU8.UNDEFINED;
        }
    }

    public ApCmdU8 getEndCharValue() {
        return endCharValue;
    }

    public ApCmdKeypadMode getKeypadMode() {
        return apCmdKeypadMode;
    }

    public ApCmdU8 getPinLength() {
        return pinLength;
    }


    /**
     * Produces the mode followed by the single value chosen by selectValue, matching the layout
     * the reading constructor expects.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(
                getKeypadMode(),
                selectValue(getKeypadMode())
        );
    }

    /**
     * For example, fixed-length mode with pinLength 4 yields 4, while disabled mode yields
     * NOT_USED.
     */
    private ApCmdU8 selectValue(ApCmdKeypadMode mode) {
        switch (mode) {
            case APCMD_KEYPAD_USE_END_CHAR:
                return getEndCharValue();
            case APCMD_KEYPAD_USE_FIXED_LENGTH:
                return getPinLength();
            default:
                return ApCmdU8.NOT_USED;
        }
    }

    /**
     * Always exactly one entry, so the display shows one line per keypad configuration.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(buildConfigEntry());
    }

    /**
     * End-char mode delegates to buildEntry, fixed-length mode pairs the mode description with the
     * PIN length, and disabled mode shows the mode's toString alone.
     */
    private ValuePair buildConfigEntry() {
        String description = getKeypadMode().getDescription();

        switch (getKeypadMode()) {
            case APCMD_KEYPAD_USE_END_CHAR:
                return buildEntry();
            case APCMD_KEYPAD_USE_FIXED_LENGTH:
                return new ValuePair(description, getPinLength()); // Length of entered PIN
            case APCMD_KEYPAD_DISABLED:
                return ValuePairFactory.createSingleValuePair(getKeypadMode().toString());
            default:
                return ValuePairFactory.createSingleValuePair(CommonTranslatedMessages.UNKNOWN);
        }
    }

    /**
     * Subclass hook that builds the display entry for end-char mode.
     */
    abstract ValuePair buildEntry();

    /**
     * Always false, so a keypad configuration is never treated as unknown.
     */
    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String getTitleTranslationKey() {
        return getConfigKeyName();
    }

    /**
     * Static so callers can get the translation key without an instance; getTitleTranslationKey
     * returns the same key.
     */
    public static String getConfigKeyName() {
        return "command.keypad-configuration";
    }
}
