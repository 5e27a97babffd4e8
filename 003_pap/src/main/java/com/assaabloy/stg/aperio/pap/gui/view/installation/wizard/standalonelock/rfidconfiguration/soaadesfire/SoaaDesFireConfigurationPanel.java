/*
 * Swing form that edits a DESFire setup through an application id field and a hex key field. Each
 * key press in either field runs the base class's OK button updater, and OK validity needs both
 * fields to hold valid values. setModel copies a model's application id and key into the fields.
 * getResult builds a new model from the field values, so the panel never changes the model it was
 * given.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaadesfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;

public class SoaaDesFireConfigurationPanel
    extends AbstractOfflineRfidConfigurationPanel<SoaaDesFireConfigurationModel>
{
    private static final int KEY_TEXT_FIELD_SIZE = 30;

    private U32TextField applicationIdTextField;
    private U8ArrayHexTextField keyTextField;

    /**
     * buildPanel creates the fields through the lazy getters before updateOkButton refreshes the
     * button for their initial contents.
     */
    public SoaaDesFireConfigurationPanel()
    {
        super(HelpIDKey.OFFLINE_RFID_SOAA_MIFARE_DESFIRE);
        buildPanel();
        updateOkButton();
    }

    private void buildPanel()
    {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.addField("rfid-configuration.desfire.applicationid", getApplicationIdTextField());
        builder.addField("soaa.desfire.key", getKeyTextField());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * The field is created on first use only, so the key listener is attached exactly once however
     * often the getter runs.
     */
    private U32TextField getApplicationIdTextField()
    {
        if(applicationIdTextField == null)
        {
            applicationIdTextField = new U32TextField();
            applicationIdTextField.setName("applicationIdTextField");
            applicationIdTextField.addKeyListener(getOkButtonUpdater());
        }
        return applicationIdTextField;
    }

    private U8ArrayHexTextField getKeyTextField()
    {
        if(keyTextField == null)
        {
            // The key field is built with an exact byte count of 16, and getResult reads its bytes
            // back as the read key.
            keyTextField = U8ArrayHexTextField.newWithExactNumberOfBytes(16);
            keyTextField.setName("keyTextField");
            keyTextField.setColumns(KEY_TEXT_FIELD_SIZE);
            keyTextField.addKeyListener(getOkButtonUpdater());
        }
        return keyTextField;
    }

    @Override
    public boolean areAllPanelFieldsValid()
    {
        // Both getters are used here so that validation also works if it runs before any other
        // access to the fields.
        return getApplicationIdTextField().hasValidValue() && getKeyTextField().hasValidValue();
    }

    @Override
    public void setModel(SoaaDesFireConfigurationModel model)
    {
        getApplicationIdTextField().setValue(model.getCardSetup().getApplicationId());
        // The button is refreshed after both fields are filled so its state reflects the loaded
        // values rather than the previous ones.
        getKeyTextField().setValue(model.getKey().getKey());
        updateOkButton();
    }

    @Override
    public SoaaDesFireConfigurationModel getResult()
    {
        // The key bytes go to the varargs constructor, which wraps them in a new key, and a new
        // setup is built from the id.
        return new SoaaDesFireConfigurationModel(getApplicationIdTextField().getValue(), getKeyTextField().getValue());
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "soaa.desfire.configuration";
    }

}
