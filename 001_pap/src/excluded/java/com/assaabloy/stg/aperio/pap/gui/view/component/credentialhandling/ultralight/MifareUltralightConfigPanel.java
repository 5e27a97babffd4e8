/*
 * Swing panel with a single check box that turns UID use for MIFARE Ultralight credentials on or
 * off, and converts between that box and a MifareUltralightCredentialConfig. The constructor lays
 * out the form, which creates the check box through its lazy getter. getConfig and applyConfig
 * read and write the box, and the generic getValue and setValue pass through them. copy, copyPanel
 * and copyView all yield a separate panel with the same selection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigView;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

import javax.swing.JCheckBox;

public class MifareUltralightConfigPanel extends CredentialConfigPanel {

    /**
     * Reach it only through getCheckBox, which creates it on first use.
     */
    private JCheckBox enabledCheckBox;

    public MifareUltralightConfigPanel() {
        super(HelpIDKey.ONLINE_RFID_MIFARE_ULTRALIGHT);
        buildLayout();
    }

    private void buildLayout() {
        FormBuilder formBuilder = new FormBuilder(this);
        formBuilder.addMargin();
        formBuilder.addField(getCheckBox());
        formBuilder.newLine();
        formBuilder.addComponent(getDescriptionPanel()).south().growx();
        formBuilder.finish();
        this.validate();
    }

    public void applyConfig(MifareUltralightCredentialConfig config) {
        getCheckBox().setSelected(config.isUidEnabled());
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_ULTRALIGHT;
    }

    public MifareUltralightCredentialConfig getConfig() {
        // Builds a new config object on each call, since MifareUltralightCredentialConfig keeps
        // its flag in final fields and cannot be updated.
        return new MifareUltralightCredentialConfig(getCheckBox().isSelected());
    }

    @Override
    public String getTitle() {
        // Returns the untranslated resource key, whereas toString returns translated text.
        return "rfid-configuration.mifare.ultralight.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareUltralight");
    }

    public MifareUltralightConfigPanel copy() {
        // The new panel builds its own layout and check box in its constructor, so only the
        // selection has to be copied.
        MifareUltralightConfigPanel newPanel = new MifareUltralightConfigPanel();
        newPanel.getCheckBox().setSelected(getCheckBox().isSelected());
        return newPanel;
    }

    private JCheckBox getCheckBox() {
        if (enabledCheckBox == null) {
            enabledCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled",
                ResourceBundlePAP.TRANSLATOR.translate("mifareUltralight"),
                ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enabledCheckBox.setName("EnabledCheckBox");
            // A new box starts selected, so a panel that was never given a config reports UID as
            // enabled.
            enabledCheckBox.setSelected(true);
        }
        return enabledCheckBox;
    }

    @Override
    public CredentialConfigPanel copyPanel() {
        return copy();
    }

    @Override
    public ConfigView copyView() {
        return copy();
    }

    @Override
    public Object getValue() {
        return getConfig();
    }

    @Override
    public void setValue(Object value) {
        // A value of another type fails with ClassCastException, and null fails with
        // NullPointerException inside applyConfig.
        applyConfig((MifareUltralightCredentialConfig) value);
    }
}
