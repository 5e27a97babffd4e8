/*
 * Card-type selector listing every MIFARE secure-element type, with classic SE preselected, then
 * built immediately.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

public class MifareSeCardTypeSelectionPanel extends AbstractMifareCardTypeSelectionPanel<MifareSeCardTypeWrapper> {

	public MifareSeCardTypeSelectionPanel() {
		super(MifareSeCardTypeWrapper.DEFAULT_CARD_TYPE, MifareSeCardTypeWrapper.values());
		buildPanel();
	}
}
