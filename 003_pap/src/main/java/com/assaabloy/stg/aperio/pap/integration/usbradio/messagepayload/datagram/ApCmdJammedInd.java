/*
 * Enumerates the lock-jammed indication modes sent as one byte, with UNKNOWN as the fallback for
 * codes that match no mode. Besides byte encoding, it supplies the modes a user may pick, with or
 * without buzzer support, and a two-way mapping between modes and their text tokens.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;
import java.util.Optional;

public enum ApCmdJammedInd implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    APCMD_JAMMEDIND_NONE(0, "indication.text.none"),
    APCMD_JAMMEDIND_LED(1, "indication.text.led"),
    APCMD_JAMMEDIND_BUZZER(2, "indication.text.buzzer"),
    APCMD_JAMMEDIND_LED_BUZZER(3, "indication.text.led_and_buzzer");

    private final String descriptionTranslationKey;

    private final ApCmdU8 codeU8;

    /**
     * Excludes NONE and UNKNOWN; the array is private and handed out only as clones, so callers
     * cannot change the shared array.
     */
    private final static ApCmdJammedInd[] USER_CONFIGURABLE_INDICATION_MODES = new ApCmdJammedInd[]{
            APCMD_JAMMEDIND_LED,
            APCMD_JAMMEDIND_BUZZER,
            APCMD_JAMMEDIND_LED_BUZZER
    };

    public static ApCmdJammedInd[] getAllUserConfigurableIndicationModes() {
        return USER_CONFIGURABLE_INDICATION_MODES.clone();
    }

    public static ApCmdJammedInd[] getUserConfigurableIndicationModesWithoutBuzzerSupport(ApCmdJammedInd lockJammedIndicationMode) {
        // Only NONE is kept as it is; every other current mode, including UNKNOWN and the buzzer
        // modes, narrows to LED alone, so LED_BUZZER gives [LED].
        return APCMD_JAMMEDIND_NONE.equals(lockJammedIndicationMode) ? new ApCmdJammedInd[]{APCMD_JAMMEDIND_NONE} : new ApCmdJammedInd[]{APCMD_JAMMEDIND_LED};
    }

    public static ApCmdJammedInd valueOf(ApCmdU8 codeU8) {
        // Codes other than 0 to 3 resolve to UNKNOWN through the explicit fallback.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8, UNKNOWN);
    }

    ApCmdJammedInd(int code, String descriptionTranslationKey) {
        this(new ApCmdU8(code), descriptionTranslationKey);
    }

    ApCmdJammedInd(ApCmdU8 codeU8, String descriptionTranslationKey) {
        this.descriptionTranslationKey = descriptionTranslationKey;
        this.codeU8 = codeU8;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }

    @Override
    public String toString() {
        // Translates on every call, so the text follows the translator's current locale, unlike
        // the enums here that translate in their constructors.
        return ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    /**
     * The text that stands for the mode in the lock parameters of OSS door data, e.g. "LED_Buzzer".
     */
    public static String getToken(ApCmdJammedInd indication) {
        // indication must not be null, since switching on a null enum throws NullPointerException;
        // UNKNOWN falls through to the default branch.
        switch (indication) {
            case APCMD_JAMMEDIND_NONE:
                return "NONE";
            case APCMD_JAMMEDIND_LED:
                return "LED";
            case APCMD_JAMMEDIND_BUZZER:
                return "Buzzer";
            case APCMD_JAMMEDIND_LED_BUZZER:
                return "LED_Buzzer";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Exact, case sensitive match; empty when no mode has that text.
     */
    public static Optional<ApCmdJammedInd> findByToken(String token) {
        // Linear search in declaration order: "UNKNOWN" finds UNKNOWN through getToken's default
        // branch, and a null token gives empty because equals(null) is false.
        return Arrays.stream(values()).filter(indication -> getToken(indication).equals(token)).findFirst();
    }
}
