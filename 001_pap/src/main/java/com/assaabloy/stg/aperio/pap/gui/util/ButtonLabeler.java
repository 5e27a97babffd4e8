/*
 * Sets a button's translated text, the mnemonic looked up for the same key, and its component name
 * to the untranslated key.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import javax.swing.AbstractButton;

public final class ButtonLabeler {

    private ButtonLabeler() {}

    public static void applyTextAndMnemonic(AbstractButton button, String itemName, Object... args) {
        button.setText(ResourceBundlePAP.TRANSLATOR.translate(itemName, args));
        button.setMnemonic(ResourceBundlePAP.TRANSLATOR.getMnemonic(itemName));
        button.setName(itemName);
    }
}
