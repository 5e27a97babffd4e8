/*
 * Lists the two MIFARE SE card types a user can pick, each pairing a datagram CardType with a
 * display title; DEFAULT is the Classic SE entry.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CardType;

public enum MifareSeCardType implements CardTypeProvider {
    MIFARE_CLASSIC_SE_CARD_TYPE(CardType.MIFARE_CLASSIC_SE, "mifare.card.type.classic.se"),
    MIFARE_DESFIRE_SE_CARD_TYPE(CardType.MIFARE_DESFIRE_SE, "mifare.card.type.desfire.se");

    public static final MifareSeCardType DEFAULT = MIFARE_CLASSIC_SE_CARD_TYPE;

    private final CardType datagramType;
    private final String title;

    MifareSeCardType(
            final CardType datagramType,
            final String titleKey) {
        this.datagramType = datagramType;
        // The title is translated once, when the enum is initialised, so toString keeps the text
        // of the language that was active at that time.
        this.title = ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }

    @Override
    public CardType getDatagramType() {
        return this.datagramType;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
