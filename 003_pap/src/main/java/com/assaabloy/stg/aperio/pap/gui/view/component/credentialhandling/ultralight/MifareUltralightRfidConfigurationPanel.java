/*
 * Dialog panel with one check box that turns the MIFARE Ultralight UID reader on or off. The
 * layout is built in the constructor, setModel copies a model's flag into the box, and getResult
 * creates a new model from the box. The box starts selected until a model is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JCheckBox;

/**
 * Dialog that turns the MIFARE Ultralight UID reader on or off.
 */
public class MifareUltralightRfidConfigurationPanel extends AbstractRfidModelPanel<MifareUltralightConfigurationModel> {

    private JCheckBox enabledCheckBox;

    public MifareUltralightRfidConfigurationPanel() {
        super(HelpIDKey.ONLINE_RFID_MIFARE_ULTRALIGHT);
        // Layout is built here, so the panel is ready as soon as it is constructed.
        buildPanel();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(getEnabledCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * Starts selected, so a new configuration enables the reader.
     */
    private JCheckBox getEnabledCheckBox() {
        // Lazy creation gives buildPanel and setModel the same check box.
        if (enabledCheckBox == null) {
            // The label is one translated pattern filled with the translated card name and reader
            // name.
            enabledCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled",
                    ResourceBundlePAP.TRANSLATOR.translate("mifareUltralight"),
                    ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enabledCheckBox.setName("EnabledCheckBox");
            enabledCheckBox.setSelected(true);
        }
        return enabledCheckBox;
    }

    @Override
    public void setModel(MifareUltralightConfigurationModel model) {
        // Overrides the initial selection with the given model's state.
        getEnabledCheckBox().setSelected(model.isEnabled());
    }

    @Override
    public MifareUltralightConfigurationModel getResult() {
        // Returns a new model each time, so the model passed to setModel is never changed.
        return new MifareUltralightConfigurationModel(getEnabledCheckBox().isSelected());
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.ultralight.title";
    }
}
