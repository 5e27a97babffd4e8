package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.util.CharacterWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Class for representing keypad configuration settings for a reader device.
 */
class KeypadConfigurationModel implements ValuePairProvider {

    /**
     * Static instance that represents the "unknown" state; it holds no keypad configuration.
     */
    public static final KeypadConfigurationModel UNKNOWN = new KeypadConfigurationModel();

    /**
     * Factory for keypad mode {@link ApCmdKeypadMode#APCMD_KEYPAD_DISABLED}.
     *
     * @return new keypad configuration model instance
     */
    public static KeypadConfigurationModel createDisabledModel() {
        // Disabled mode has no end character, so the constructor stores a zero end-character
        // value.
        return new KeypadConfigurationModel(ApCmdKeypadMode.APCMD_KEYPAD_DISABLED, null, ApCmdU8.UNDEFINED);
    }

    /**
     * Factory for keypad mode {@link ApCmdKeypadMode#APCMD_KEYPAD_USE_END_CHAR}.
     *
     * @param endCharacter end character
     * @return new keypad configuration model instance
     */
    public static KeypadConfigurationModel createEndCharModel(CharacterWrapper endCharacter) {
        return new KeypadConfigurationModel(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR, endCharacter, ApCmdU8.UNDEFINED);
    }

    /**
     * Factory for keypad mode {@link ApCmdKeypadMode#APCMD_KEYPAD_USE_FIXED_LENGTH}.
     *
     * @param pinLength PIN code length
     * @return new keypad configuration model instance
     */
    public static KeypadConfigurationModel createFixedLengthModel(ApCmdU8 pinLength) {
        return new KeypadConfigurationModel(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH, null, pinLength);
    }

    /**
     * Factory for creating keypad model from an APCmd instance, which indicates an atomic value
     * with keypad mode and plain settings as read from the device.
     *
     * @param apCmdParamKeyPadCfg keypad configuration as read from the device
     * @return new instance
     * @throws IllegalArgumentException for an unsupported keypad mode
     */
    public static KeypadConfigurationModel createFromApCmd(ApCmdParamKeyPadCfg apCmdParamKeyPadCfg) {
        switch (apCmdParamKeyPadCfg.getApCmdKeypadMode()) {
            case APCMD_KEYPAD_DISABLED:
                return createDisabledModel();
            case APCMD_KEYPAD_USE_END_CHAR:
                // The device end-character byte is wrapped and must still be among the allowed
                // characters, or the constructor rejects it.
                return createEndCharModel(new CharacterWrapper(apCmdParamKeyPadCfg.getEndCharValue()));
            case APCMD_KEYPAD_USE_FIXED_LENGTH:
                return createFixedLengthModel(apCmdParamKeyPadCfg.getPinLength());
            default:
                // Any device mode outside these three cannot be represented and is rejected.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Equality with these entries is what gates the end-character constructor and the lookup in
     * getEndCharacter.
     */
    private static final CharacterWrapper[] ALLOWED_END_CHARACTERS = {new CharacterWrapper('A'), new CharacterWrapper('B'), new CharacterWrapper('C'),
            new CharacterWrapper('D'), new CharacterWrapper('#'), new CharacterWrapper('*'), new CharacterWrapper('\r'), new CharacterWrapper('>')};

    /**
     * The disabled mode is left out of this list.
     */
    private static final ApCmdKeypadMode[] USER_CONFIGURABLE_KEY_PAD_MODES = {ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH, ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR};

    private final ApCmdParamKeyPadCfg apCmdParamKeyPadCfg;

    /**
     * For any mode other than end-character, the end-character value is always ZERO and the
     * character argument is ignored.
     */
    private KeypadConfigurationModel(ApCmdKeypadMode keyPadMode, CharacterWrapper characterWrapper, ApCmdU8 pinLength) {
        ApCmdU8 endCharValue = ApCmdU8.ZERO;
        if (ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR == keyPadMode) {
            // Throws IllegalArgumentException for a character outside the allowed list, including
            // null.
            Validate.isTrue(Arrays.asList(ALLOWED_END_CHARACTERS).contains(characterWrapper),
                    "End character " + characterWrapper + " not supported. Allowed characters:" + Arrays.toString(ALLOWED_END_CHARACTERS));
            endCharValue = characterWrapper.getU8();
        }
        this.apCmdParamKeyPadCfg = new ApCmdParamKeyPadCfg(keyPadMode, pinLength, endCharValue);
    }

    /**
     * Only used for UNKNOWN; its configuration is null, so the mode queries below would throw on
     * it.
     */
    KeypadConfigurationModel() {
        this.apCmdParamKeyPadCfg = null;
    }

    /**
     * Takes a configuration built elsewhere, such as the simplified keypad's, as it is.
     */
    KeypadConfigurationModel(ApCmdParamKeyPadCfg apCmdParamKeyPadCfg) {
        this.apCmdParamKeyPadCfg = apCmdParamKeyPadCfg;
    }

    /**
     * Fixed list of keypad configuration modes supported for the keypad.
     *
     * This list differs from the full set of {@link ApCmdKeypadMode}, not all of which are
     * considered user-configurable.
     *
     * @return fixed list of supported user-configurable key pad modes
     */
    static ApCmdKeypadMode[] getUserConfigurableKeyPadModes() {
        // Cloned so callers cannot change the shared array.
        return USER_CONFIGURABLE_KEY_PAD_MODES.clone();
    }

    /**
     * Fixed list of supported end characters.
     *
     * @return fixed list of supported end characters
     */
    static CharacterWrapper[] getAllowedEndCharacters() {
        return ALLOWED_END_CHARACTERS.clone();
    }

    /**
     * @return {@code true} for any other keypad mode than disabled
     */
    boolean isEnabled() {
        return ApCmdKeypadMode.APCMD_KEYPAD_DISABLED != this.apCmdParamKeyPadCfg.getApCmdKeypadMode();
    }

    /**
     *
     * @return {@code true} if keypad mode is equal to {@link ApCmdKeypadMode#APCMD_KEYPAD_USE_END_CHAR}
     */
    boolean isEndCharacterMode() {
        return ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR == this.apCmdParamKeyPadCfg.getApCmdKeypadMode();
    }

    /**
     *
     * @return {@code true} if keypad mode is equal to {@link ApCmdKeypadMode#APCMD_KEYPAD_USE_FIXED_LENGTH}
     */
    boolean isFixedLengthMode() {
        return ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH == this.apCmdParamKeyPadCfg.getApCmdKeypadMode();
    }

    /**
     *
     * @return keypad mode
     */
    ApCmdKeypadMode getKeyPadMode() {
        return getApCmdParamKeyPadCfg().getApCmdKeypadMode();
    }

    /**
     * Only allowed if {@link #isEndCharacterMode()}.
     *
     * @return end character from {@link #ALLOWED_END_CHARACTERS}
     * or {@code null} if none of them matches
     */
    CharacterWrapper getEndCharacter() {
        Validate.isTrue(isEndCharacterMode(), "End character cannot be retrieved for " + this.apCmdParamKeyPadCfg);
        return Stream.of(ALLOWED_END_CHARACTERS)
                .filter(characterWrapper -> characterWrapper.getU8().equals(this.apCmdParamKeyPadCfg.getEndCharValue()))
                .findFirst()
                .orElse(null);

    }

    /**
     * Only allowed if {@link #isFixedLengthMode()}.
     *
     * @return fixed PIN length
     */
    ApCmdU8 getPinLength() {
        Validate.isTrue(isFixedLengthMode(), "Length cannot be retrieved for " + this.apCmdParamKeyPadCfg);
        return this.apCmdParamKeyPadCfg.getPinLength();
    }

    /**
     * Returns null for UNKNOWN.
     */
    ApCmdParamKeyPadCfg getApCmdParamKeyPadCfg() {
        return apCmdParamKeyPadCfg;
    }

    /**
     * Compares by reflection equality, so any instance with a null configuration counts as
     * unknown, not only the UNKNOWN constant.
     */
    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    /**
     * Reflection-based, so equality and the hash code follow the single configuration field.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * UNKNOWN yields an empty list instead of dereferencing its null configuration.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        if (!isUnknown()) {
            return this.apCmdParamKeyPadCfg.getValuePairs();
        }
        return Collections.emptyList();
    }
}
