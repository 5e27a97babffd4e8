/*
 * Lets the user pick one card read indication from a fixed list shown in a single combo box on a
 * wizard page. The choices come from the constructor and are copied there. The combo is built
 * lazily from that copy on first use by buildLayout, the getter or the setter.
 * getSelectedIndication and setSelectedIndication read and write the combo, and setValue and
 * getValue route the generic page interface to them with a cast.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;

public class CardReadIndicationPanel extends AbstractPage {
    private NonNullComboBox<ApCmdCardReadInd> cardReadComboBox;
    private final ApCmdCardReadInd[] cardReadIndications;

    public CardReadIndicationPanel(HelpIDKey topic, ApCmdCardReadInd... cardReadIndications) {
        super(topic);
        // The varargs array is cloned, so later changes the caller makes to its own array do not
        // alter the options shown.
        this.cardReadIndications = cardReadIndications.clone();
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();

        DescriptionPopup header = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.card-read-indication.title"),
                ResourceBundlePAP.TRANSLATOR.translate("card-read-indication.information"));
        builder.addComponent(header).growboth();
        builder.newLine();

        builder.addLabelAndField("wizard.card-read-indication.title", getCardReadComboBox());

        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private NonNullComboBox<ApCmdCardReadInd> getCardReadComboBox() {
        if (cardReadComboBox == null) {
            // Built from the copied array, so the set of options stays fixed for the life of the
            // page, and the name set below identifies the combo.
            cardReadComboBox = new NonNullComboBox<>(cardReadIndications);
            cardReadComboBox.setComboName("CardReadIndicationComboBox");
        }
        return cardReadComboBox;
    }

    public ApCmdCardReadInd getSelectedIndication() {
        return getCardReadComboBox().getSelected();
    }

    @Override
    public String getTitleKey() {
        return "configuration.cardreadindication";
    }

    public void setSelectedIndication(ApCmdCardReadInd option) {
        getCardReadComboBox().setSelected(option);
    }

    @Override
    public void setValue(Object value) {
        setSelectedIndication((ApCmdCardReadInd) value);
    }

    @Override
    public Object getValue() {
        return getSelectedIndication();
    }

}
