/*
 * Swing form with a single hex field for the Legic search stamp. Key presses run the OK button
 * updater, and validity depends on that one field. setModel shows a model's stamp, and getResult
 * builds a new model from the field's bytes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;

public class SoaaLegicConfigurationPanel
    extends AbstractOfflineRfidConfigurationPanel<SoaaLegicConfigurationModel>
{
    private static final int NUMBER_OF_TEXT_FIELD_COLUMNS = 30;

    private U8ArrayHexTextField searchStringTextField;

    /**
     * Layout creates the field before the OK button is refreshed for its initial value.
     */
    public SoaaLegicConfigurationPanel()
    {
        super(HelpIDKey.OFFLINE_RFID_OSS_LEGIC);
        buildPanel();
        updateOkButton();
    }

    private void buildPanel()
    {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.addField("legic-configuration.search.string", getSearchStringTextField());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private U8ArrayHexTextField getSearchStringTextField()
    {
        if(searchStringTextField == null)
        {
            // The field allows up to 12 bytes, so a stamp shorter than 12 bytes can still be
            // entered.
            searchStringTextField = U8ArrayHexTextField.newWithMaxNumberOfBytes(12);
            searchStringTextField.setName("SearchStringTextField");
            searchStringTextField.setColumns(NUMBER_OF_TEXT_FIELD_COLUMNS);
            // The listener is attached inside the null check, so it is added only once.
            searchStringTextField.addKeyListener(getOkButtonUpdater());
        }
        return searchStringTextField;
    }

    @Override
    public boolean areAllPanelFieldsValid()
    {
        return getSearchStringTextField().hasValidValue();
    }

    @Override
    public void setModel(SoaaLegicConfigurationModel model)
    {
        getSearchStringTextField().setValue(model.getCardSetup().getSearchStamp());
        updateOkButton();
    }

    @Override
    public SoaaLegicConfigurationModel getResult()
    {
        // The field's array goes to the varargs constructor, which clones it before building the
        // setup.
        return new SoaaLegicConfigurationModel(getSearchStringTextField().getValue());
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "soaa.legic.configuration";
    }

}
