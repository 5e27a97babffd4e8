/*
 * Dialog panel for switching the reader between the low frequency readers in SUPPORTED_READERS.
 * setModel records and selects the current reader, each combo box change reruns updateOkButton,
 * and getResult wraps the current selection in a new model. OK is enabled only for a selection
 * that differs from the recorded reader.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithoutDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;

/**
 * Dialog for configuring reader to HID prox or EM prox.
 */
public class LowFrequencyConfigurationPanel extends AbstractRfidModelPanel<LowFrequencyConfigurationModel> {

    private ComboBoxWithoutDefaultItem<LowFrequencyReader> lowFrequencyReaderComboBox;
    private LowFrequencyReader previouslySelectedLowFrequencyReader;

    public LowFrequencyConfigurationPanel() {
        super(HelpIDKey.ONLINE_RFID_LOW_FREQUENCY);
        buildPanel();
        // Runs before any model is set, while the recorded reader is still null, so OK then
        // depends only on whether an item is selected.
        updateOkButton();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField("rfid-configuration.lowFrequency.comboBoxText", getLowFrequencyReaderComboBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }
    
    private ComboBoxWithoutDefaultItem<LowFrequencyReader> getLowFrequencyReaderComboBox() {
        if (lowFrequencyReaderComboBox == null) {
            lowFrequencyReaderComboBox = new ComboBoxWithoutDefaultItem<>(LowFrequencyConfigurationModel.SUPPORTED_READERS);
            lowFrequencyReaderComboBox.setComboBoxName("lowFrequencyReaderComboBox");
            // Keeps the OK button in step with each selection change.
            lowFrequencyReaderComboBox.addActionListener(e -> updateOkButton());
        }
        return lowFrequencyReaderComboBox;
    }

    private void updateOkButton() {
        getOkButton().setEnabled(getLowFrequencyReaderComboBox().hasSelectedItem() &&
                                 getLowFrequencyReaderComboBox().getSelectedItem() != previouslySelectedLowFrequencyReader);
    }

    @Override
    public void setModel(LowFrequencyConfigurationModel model) {
        // Recorded before the selection changes, so any update triggered by that change compares
        // against the new reader.
        previouslySelectedLowFrequencyReader = model.getSelectedLowFrequencyReader();
        getLowFrequencyReaderComboBox().setSelectedItem(previouslySelectedLowFrequencyReader);
    }

    @Override
    public LowFrequencyConfigurationModel getResult() {
        return new LowFrequencyConfigurationModel(getLowFrequencyReaderComboBox().getSelectedItem());
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.lowFrequency.title";
    }
    
}
