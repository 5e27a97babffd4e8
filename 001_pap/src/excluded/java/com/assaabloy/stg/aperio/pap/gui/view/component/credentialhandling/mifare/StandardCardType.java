/*
 * Lists the MIFARE card types a selector can offer, each pairing the ApCmdCredType sent in
 * datagrams with a label. The label is translated once, when the enum is initialised. toString
 * returns that label, so a combo box of these constants shows the translated text. DEFAULT is the
 * classic type, which is among the selectable types, so it passes the CardTypeSelectPanel
 * constructor check as the initial choice.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
/**
 * Mifare standard card types.
 */
enum StandardCardType implements CardTypeProvider {

	MIFARE_CLASSIC_CARD_TYPE(ApCmdCredType.MIFARE_CLASSIC_4K, "mifare.card.type.classic"),
	MIFARE_PLUS_CARD_TYPE(ApCmdCredType.MIFARE_PLUS_SL3, "mifare.card.type.plus"),
	MIFARE_ULTRALIGHT_CARD_TYPE(ApCmdCredType.MIFARE_ULTRALIGHT, "mifare.card.type.ultralight");

	public static final StandardCardType DEFAULT = MIFARE_CLASSIC_CARD_TYPE;

	private final ApCmdCredType datagramType;
	private final String label;

	StandardCardType(final ApCmdCredType datagramType, final String labelKey) {
		this.datagramType = datagramType;
		this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
	}

	@Override
	public ApCmdCredType getDatagramType() {
		return datagramType;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Returns a new array on each call, so callers may change it without affecting other callers.
	 */
	public static StandardCardType[] getSelectableTypes() {
		// Ultralight is left out of the selectable types
		return new StandardCardType[] { MIFARE_CLASSIC_CARD_TYPE, MIFARE_PLUS_CARD_TYPE };
	}
}
