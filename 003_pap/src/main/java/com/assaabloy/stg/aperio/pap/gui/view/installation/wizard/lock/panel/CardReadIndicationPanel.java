/*
 * Popup panel for choosing how a lock signals a card read, limited to the ApCmdCardReadInd values
 * supplied at construction. buildPanel lays out an information banner, a labelled combo box and
 * the button panel. getResult reads the combo box selection and updateFields sets it. The combo
 * box is created on first use, so updateFields and getResult work even before buildPanel has run.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class CardReadIndicationPanel extends SetableConfigureButtonPanel<ApCmdCardReadInd> {

    private ComboBoxWithDefaultItem<ApCmdCardReadInd> cardReadIndicationComboBox;
    /**
     * Copied from the varargs array, so later changes to the caller's array do not change the
     * offered choices.
     */
    private final ApCmdCardReadInd[] cardReadIndications;

    public CardReadIndicationPanel(HelpIDKey helpIDKey, ApCmdCardReadInd... supportedCardReadIndications) {
        super(helpIDKey);
        this.cardReadIndications = supportedCardReadIndications.clone();
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        final InformationBanner informationBanner = new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.card-read-indication.title"),
                ResourceBundlePAP.TRANSLATOR.translate("card-read-indication.information"));
        builder.add(informationBanner).growboth();

        builder.newLine();
        builder.addField("wizard.card-read-indication.title", getCardReadIndicationComboBox());

        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    private ComboBoxWithDefaultItem<ApCmdCardReadInd> getCardReadIndicationComboBox() {
        // Creating the box on first access makes buildPanel, getResult and updateFields share one
        // instance, whatever order they are called in.
        if (cardReadIndicationComboBox == null) {
            cardReadIndicationComboBox = new ComboBoxWithDefaultItem<>(cardReadIndications);
            // The component name gives the combo box a fixed identifier that can be found by name.
            cardReadIndicationComboBox.setComboBoxName("CardReadIndicationComboBox");
        }
        return cardReadIndicationComboBox;
    }

    @Override
    public ApCmdCardReadInd getResult() {
        // The combo box holds only the ApCmdCardReadInd values given to the constructor.
        return getCardReadIndicationComboBox().getSelectedItem();
    }

    @Override
    public String getTitleTranslationKey() {
        return "configuration.cardreadindication";
    }

    @Override
    public void updateFields(ApCmdCardReadInd apCmdCardReadInd) {
        getCardReadIndicationComboBox().setSelectedItem(apCmdCardReadInd);
    }

}
