package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.util.CharacterWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;

/**
 * Simplified keypad settings. The end character is always HASH, and unused fields are filled with
 * ZERO (end character) and UNDEFINED (PIN length), as in KeypadConfigurationModel.
 */
public final class SimplifiedKeypadConfig extends KeypadConfigurationModel {

    /**
     * Sentinel for a lock with no usable data. It is built with the no-arg constructor, so its
     * block is null, unlike createDisabled(), which holds a real disabled-mode block.
     */
    public static final SimplifiedKeypadConfig DISABLED = new SimplifiedKeypadConfig();
    private static final long serialVersionUID = 2277618658847687585L;

    private final ApCmdParamSimplifiedKeyPadCfg simplifiedCfg;

    /**
     * Private like the other constructors, so instances come only from DISABLED and the static
     * factories.
     */
    private SimplifiedKeypadConfig() {
        super();
        simplifiedCfg = null;
    }

    private SimplifiedKeypadConfig(final ApCmdKeypadMode mode, final CharacterWrapper endChar, final ApCmdU8 length) {
        // The parameter block takes mode, length, end char in that order, not this constructor's
        // mode, end char, length.
        this(new ApCmdParamSimplifiedKeyPadCfg(mode, length, endChar.getU8()));
    }

    private SimplifiedKeypadConfig(final ApCmdParamSimplifiedKeyPadCfg cfg) {
        // The same block is handed to the superclass and kept here, so getCfg and
        // getApCmdParamKeyPadCfg return one object.
        super(cfg);
        simplifiedCfg = cfg;
    }

    ApCmdParamSimplifiedKeyPadCfg getCfg() {
        return simplifiedCfg;
    }

    public static SimplifiedKeypadConfig createDisabled() {
        return new SimplifiedKeypadConfig(ApCmdKeypadMode.APCMD_KEYPAD_DISABLED, new CharacterWrapper(ApCmdU8.ZERO), ApCmdU8.UNDEFINED);
    }

    /**
     * The end character is fixed at '#', and no user input reaches it.
     */
    public static SimplifiedKeypadConfig createUseEndChar() {
        return new SimplifiedKeypadConfig(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR, new CharacterWrapper('#'), ApCmdU8.UNDEFINED);
    }

    public static SimplifiedKeypadConfig createFixedLength(final ApCmdU8 length) {
        return new SimplifiedKeypadConfig(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH, new CharacterWrapper(ApCmdU8.ZERO), length);
    }

    public static SimplifiedKeypadConfig fromParam(final ApCmdParamSimplifiedKeyPadCfg keypadCfg) {
        // For example, a fixed-length block with PIN length 6 becomes createFixedLength(6). An
        // end-char block becomes createUseEndChar() and drops whatever end character the lock
        // reported. Any other mode raises the ErrorFactory error naming the block.
        switch (keypadCfg.getApCmdKeypadMode()) {
            case APCMD_KEYPAD_USE_FIXED_LENGTH:
                return createFixedLength(keypadCfg.getPinLength());
            case APCMD_KEYPAD_USE_END_CHAR:
                return createUseEndChar();
            case APCMD_KEYPAD_DISABLED:
                return createDisabled();
            default:
                throw ErrorFactory.create("Missing " + keypadCfg);
        }
    }

    @Override
    public boolean isUnknown() {
        // True when this equals the DISABLED sentinel, which SimplifiedKeypadDefaultStep uses as
        // its starting value.
        return DISABLED.equals(this);
    }

    @Override
    ApCmdParamKeyPadCfg getApCmdParamKeyPadCfg() {
        // Returns the simplified block through the legacy block type; it is null for DISABLED.
        return getCfg();
    }
}
