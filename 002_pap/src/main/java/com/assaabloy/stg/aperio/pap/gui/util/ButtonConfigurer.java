package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.AbstractButton;

/**
 * Convenience class configuring an {@link AbstractButton}.
 */
public final class ButtonConfigurer {
    
    private ButtonConfigurer() {}
    
    /**
     * Sets a label, a mnemonic and a name.
     * @param b the button.
     * @param key the button label translation key.
     * @param args arguments placed inside the label.
     */
    public static void configure(AbstractButton b, String key, Object ... args) {
        // The arguments fill placeholders in the translated label.
        b.setText(ResourceBundlePAP.TRANSLATOR.translate(key, args));
        // The mnemonic comes from the same key as the label text.
        b.setMnemonic(ResourceBundlePAP.TRANSLATOR.getMnemonic(key));
        // Using the key as the component name gives each button a stable, language-independent
        // name.
        b.setName(key);
    }
}
