/*
 * Lists the credential types shown in the UI, each with a display label translated from a resource
 * key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public enum CredentialType {
    ICLASS_PICOPASS("rfid-configuration.picopass.cfg"),
    ISO14443B("iso"),
    LEGIC("legic"),
    LOW_FREQUENCY("lowFrequency"),
    MIFARE_CLASSIC("mifareClassic"),
    MIFARE_DESFIRE("desfire"),
    MIFARE_PLUS("mifarePlus"),
    MIFARE_ULTRALIGHT("mifareUltralight"),
    OFFLINE_MIFARE_DESFIRE("desfire.offline"),
    OFFLINE_MIFARE_CLASSIC("mifareClassic.offline"),
    OSS_LEGIC("soaa.legic"),
    OSS_MIFARE_CLASSIC("soaa.mifare.classic"),
    OSS_MIFARE_DESFIRE("soaa.mifare.desfire"),
    APPLE_WALLET_ID("apple.wallet.id"),
    PIV("rfid-configuration.piv"),
    MOBILE_CREDENTIALS("mobile-credentials");

    private final String label;

    /**
     * Translation happens once, when the enum is initialised, so the labels keep whatever language
     * was active at that moment.
     */
    CredentialType(String key) {
        label = ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    /**
     * Returns the translated label, so lists and string comparisons use the display text rather
     * than the constant name.
     */
    @Override
    public String toString() {
        return label;
    }
}
