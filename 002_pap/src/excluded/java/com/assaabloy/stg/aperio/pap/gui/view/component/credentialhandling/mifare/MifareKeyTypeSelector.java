/*
 * Key type selector built on the card-type panel, given DEFAULT and every MifareKeyTypeChoice
 * value, then laid out by initComponents.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

public class MifareKeyTypeSelector extends CardTypePanel<MifareKeyTypeChoice> {

    public MifareKeyTypeSelector() {
        super(MifareKeyTypeChoice.DEFAULT, MifareKeyTypeChoice.values());
        initComponents();
    }


}
