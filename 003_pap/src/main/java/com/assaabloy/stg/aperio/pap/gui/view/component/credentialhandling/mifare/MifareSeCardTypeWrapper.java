/*
 * Maps the two MIFARE secure-element card types to credential types and translated labels, with
 * classic SE as default. The selection panel uses these constants as items, so toString is what
 * the user sees.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Wrapper class for displaying MIFARE Secure Element card types with a translated description
 */
public enum MifareSeCardTypeWrapper implements CardTypeWrapper {

    MIFARE_CLASSIC_SE_CARD_TYPE(ApCmdCredType.MIFARE_CLASSIC_SE, "mifare.card.type.classic.se"),
    MIFARE_DESFIRE_SE_CARD_TYPE(ApCmdCredType.MIFARE_DESFIRE_SE, "mifare.card.type.desfire.se");

    /**
     * Same instance as MIFARE_CLASSIC_SE_CARD_TYPE, used by the selection panel as its initial
     * choice.
     */
    public static final MifareSeCardTypeWrapper DEFAULT_CARD_TYPE = MIFARE_CLASSIC_SE_CARD_TYPE;

    private final ApCmdCredType credType;

    private final String description;

    private MifareSeCardTypeWrapper(ApCmdCredType credType, String descriptionTranslationKey) {
        this.credType = credType;
        // Translated once at enum initialisation; the stored text is what toString returns from
        // then on.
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
}
