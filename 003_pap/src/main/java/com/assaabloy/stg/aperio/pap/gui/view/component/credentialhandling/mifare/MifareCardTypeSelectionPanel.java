/*
 * Concrete MIFARE card type selector, built only through two factories: one offers every
 * MifareCardTypeWrapper value and the other leaves out Ultralight. Both use DEFAULT_CARD_TYPE as
 * the default.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

public final class MifareCardTypeSelectionPanel extends AbstractMifareCardTypeSelectionPanel<MifareCardTypeWrapper> {
    
    public static MifareCardTypeSelectionPanel createPanelWithAllCardTypes() {
        return new MifareCardTypeSelectionPanel(MifareCardTypeWrapper.values());
    }
    
    public static MifareCardTypeSelectionPanel createPanelWithAllCardTypesExceptUltralight() {
        return new MifareCardTypeSelectionPanel(MifareCardTypeWrapper.getAllCardTypesExceptUltralight());
    }
    
    private MifareCardTypeSelectionPanel(MifareCardTypeWrapper... includedCardTypes) {
        super(MifareCardTypeWrapper.DEFAULT_CARD_TYPE, includedCardTypes);
        // Called after the base constructor has stored the card types the combo box needs.
        buildPanel();
    }
}
