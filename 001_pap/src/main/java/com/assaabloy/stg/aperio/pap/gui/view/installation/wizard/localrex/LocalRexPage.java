/*
 * Dialog panel for the local REX option, with a single enable checkbox and an information label. A
 * model is applied to the checkbox through updateFields. A user click updates the OK button and
 * reports the new check state to the RexStateController. That controller sends enablement and
 * message changes back through the StateListener callbacks. getResult rebuilds a
 * LocalRexConfigModel from the checkbox each time, so the checkbox is the only stored state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.CheckState;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.Enablement;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.RexStateController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.StateListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class LocalRexPage extends SetableConfigureButtonPanel<LocalRexConfigModel> implements StateListener {

    /**
     * Both components are created lazily by their getters, so callbacks that arrive before
     * buildPanel still find a component to update.
     */
    private JCheckBox enableCheckBox;
    private final RexStateController callback;
    private JLabel informationLabel;

    public LocalRexPage(RexStateController callback) {
        super(HelpIDKey.LOCAL_REX);
        this.callback = callback;
    }


    private static InformationBanner createHeader() {
        return new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.local-rex.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.local-rex.information"));
    }

    /**
     * The header, the information label and the checkbox go into the layout in that order. The
     * button panel is placed south. The OK button state is refreshed only after the layout is
     * finished.
     */
    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(createHeader());
        builder.addField(getInformationLabel());
        builder.addField(getEnableCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        updateOkButton();
    }

    private JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("wizard.page.local-rex.enable"));
            enableCheckBox.setName("enableLocalRexDecisionCheckBox");
            // A click runs onEnableChanged. Calling setSelected from applyModel does not fire
            // action events, so applying a model does not notify the controller.
            enableCheckBox.addActionListener(event -> onEnableChanged());
        }
        return enableCheckBox;
    }

    protected void applyModel(LocalRexConfigModel config) {
        boolean enabled = config.isEnabled();
        getEnableCheckBox().setSelected(enabled);
    }

    /**
     * Every checkbox state is valid, so the OK button does not depend on the selection.
     */
    @Override
    protected final boolean isResultValid() {
        return true;
    }

    @Override
    public void onEnablementChanged(Enablement enablement) {
        getEnableCheckBox().setEnabled(enablement.isEnabled());
    }

    /**
     * An empty message hides the label. Any other message is treated as a translation key, and the
     * label shows its translated text. The label is revalidated and repainted in both cases so the
     * layout takes in the change in visibility.
     */
    @Override
    public void onMessageChanged(String message) {
        // The getter creates the label if it is missing and returns the existing one otherwise, so
        // this assignment never replaces a label that was already built.
        informationLabel = getInformationLabel();
        if (message.isEmpty()) {
            informationLabel.setVisible(false);
        } else {
            informationLabel.setText(ResourceBundlePAP.TRANSLATOR.translate(message));
            informationLabel.setVisible(true);
        }
        informationLabel.revalidate();
        informationLabel.repaint();
    }

    /**
     * The OK button is refreshed before the controller is told, so it reflects the new selection
     * even if the callback fails.
     */
    private void onEnableChanged() {
        updateOkButton();
        try {
            callback.setCheckState(EscapeReturnMediator.RexMode.LOCAL_REX, CheckState.fromBoolean(isLocalRexEnabled()));
        } catch (ServiceException e) {
            // The action listener cannot throw a checked exception, so a ServiceException from the
            // controller is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    boolean isLocalRexEnabled() {
        return getEnableCheckBox().isSelected();
    }

    /**
     * The result always holds one of the two LocalRexConf constants, selected from the checkbox
     * state.
     */
    public LocalRexConfigModel currentConfig() {
        return isLocalRexEnabled() ? LocalRexConfigModel.enabled() : LocalRexConfigModel.disabled();
    }


    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.local-rex.popup.title";
    }

    private JLabel getInformationLabel() {
        if (informationLabel == null) {
            // Starts with a single-space placeholder text until onMessageChanged supplies a
            // message.
            informationLabel = new JLabel(" ");
            informationLabel.setName("informationLabel");
            informationLabel.setVisible(true);
        }
        return informationLabel;
    }

    @Override
    protected void updateFields(LocalRexConfigModel config) {
        applyModel(config);
    }

    @Override
    public LocalRexConfigModel getResult() {
        return currentConfig();
    }
}
