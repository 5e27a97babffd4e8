/*
 * Maps each of three MIFARE card types to its credential type and a translated label, with classic
 * as the default. The enum constants serve as combo-box items, so toString supplies the displayed
 * text. getAllCardTypesExceptUltralight gives a reduced list for places where Ultralight must not
 * be offered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Wrapper class for displaying MIFARE card types with a translated description
 */
enum MifareCardTypeWrapper implements CardTypeWrapper {

    MIFARE_CLASSIC_CARD_TYPE(ApCmdCredType.MIFARE_CLASSIC_4K, "mifare.card.type.classic"),
    MIFARE_PLUS_CARD_TYPE(ApCmdCredType.MIFARE_PLUS_SL3, "mifare.card.type.plus"),
    MIFARE_ULTRALIGHT_CARD_TYPE(ApCmdCredType.MIFARE_ULTRALIGHT, "mifare.card.type.ultralight");

    /**
     * Alias for the classic constant, not a separate instance, so an identity comparison with
     * MIFARE_CLASSIC_CARD_TYPE holds.
     */
    public static final MifareCardTypeWrapper DEFAULT_CARD_TYPE = MIFARE_CLASSIC_CARD_TYPE;

    private final ApCmdCredType credType;

    private final String description;

    private MifareCardTypeWrapper(ApCmdCredType credType, String descriptionTranslationKey) {
        this.credType = credType;
        // The key is translated once, when the enum class initialises each constant, so later
        // toString calls return that stored text and skip the bundle lookup.
        description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ApCmdCredType getCredType() {
        return credType;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Builds a new two-element array on every call, so a caller may reorder or overwrite it
     * without affecting other callers or values().
     */
    public static MifareCardTypeWrapper[] getAllCardTypesExceptUltralight() {
        return new MifareCardTypeWrapper[] { MIFARE_CLASSIC_CARD_TYPE, MIFARE_PLUS_CARD_TYPE };
    }

}
