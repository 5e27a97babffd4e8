/*
 * Swing form for a MIFARE Classic setup, combining a 6-byte key B field with a nested panel for
 * the sector and block choice. The nested panel gets this panel so it can refresh the OK button
 * when the sector changes. OK needs a valid key and both a sector and a block selected. setModel
 * and getResult move values between these fields and a model, and getResult always builds a new
 * one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;

public class SoaaMifareClassicConfigurationPanel
    extends AbstractOfflineRfidConfigurationPanel<SoaaMifareClassicConfigurationModel>
{
    private static final int KEY_TEXT_FIELD_SIZE = 30;

    private U8ArrayHexTextField keyField;
    private SoaaMifareClassicInfoFileConfigurationPanel infoFileConfigurationPanel;

    /**
     * Layout creates the key field and the sector and block panel, so the first OK button refresh
     * can already see both.
     */
    public SoaaMifareClassicConfigurationPanel()
    {
        super(HelpIDKey.OFFLINE_RFID_SOAA_MIFARE_CLASSIC);
        buildPanel();
        updateOkButton();
    }

    private void buildPanel()
    {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.addField("rfid-configuration.mifare.offline.key.b", getKeyField());
        builder.addVerticalSpacing();
        builder.addTitledBorderPanel("soaa.mifare.classic.info.file", getInfoFileConfigurationPanel());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private U8ArrayHexTextField getKeyField()
    {
        if(keyField == null)
        {
            // Minimum and maximum are both 6, so only a 6-byte key is accepted.
            keyField = U8ArrayHexTextField.newWithMinAndMaxNumberOfBytes(6, 6);
            keyField.setName("keyTextField");
            keyField.setColumns(KEY_TEXT_FIELD_SIZE);
            keyField.addKeyListener(getOkButtonUpdater());
        }
        return keyField;
    }

    private SoaaMifareClassicInfoFileConfigurationPanel getInfoFileConfigurationPanel()
    {
        if(infoFileConfigurationPanel == null)
        {
            // The info panel receives this panel and calls its updateOkButton and updateUI after
            // each sector change.
            infoFileConfigurationPanel = new SoaaMifareClassicInfoFileConfigurationPanel(this);
        }
        return infoFileConfigurationPanel;
    }

    @Override
    public boolean areAllPanelFieldsValid()
    {
        // The key must be valid and the nested panel must have both a sector and a block selected
        // before OK can be enabled.
        return getKeyField().hasValidValue() && getInfoFileConfigurationPanel().hasValidValues();
    }

    @Override
    public void setModel(SoaaMifareClassicConfigurationModel model)
    {
        getKeyField().setValue(model.getKey().getKey());
        // The nested panel sets the sector first, so the block list is filled before the block is
        // selected.
        getInfoFileConfigurationPanel().setConfiguration(model.getCardSetup());
        updateOkButton();
    }

    @Override
    public SoaaMifareClassicConfigurationModel getResult()
    {
        // This reads the sector and block as selected. A missing selection gives null, which OK
        // validity excludes.
        return new SoaaMifareClassicConfigurationModel(getKeyField().getValue(), getInfoFileConfigurationPanel().getSectorNumber(), getInfoFileConfigurationPanel().getBlockNumber());
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "soaa.mifare.classic.configuration";
    }

}
