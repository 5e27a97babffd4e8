package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JMenuItem;

/**
 * Class for configuring menu item names, translations and mnemonics according
 * to aperio standard
 */
public final class MenuItemConfigurator {

    private MenuItemConfigurator() {
    }

	/**
	 * 
	 * @param menuItem
	 *            the item to be configured
	 * @param textMessageKey
	 *            the message key for the menu item which will be used for
	 *            translation
	 * @param parameters
	 *            optional parameters for translation
	 */
	public static void configure(JMenuItem menuItem, String textMessageKey, Object... parameters) {
		menuItem.setText(ResourceBundlePAP.TRANSLATOR.translate(textMessageKey, parameters));
		menuItem.setMnemonic(ResourceBundlePAP.TRANSLATOR.getMnemonic(textMessageKey));
		// The untranslated key becomes the component name, which stays the same whatever the
		// locale.
		menuItem.setName(textMessageKey);
	}

}
