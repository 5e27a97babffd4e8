/*
 * Dialog page with one checkbox for ignore rex, plus a message label whose text comes from a
 * shared RexStateController. User toggles re-check the OK button and then report the new check
 * state for the IGNORE_REX mode to the controller. The page also acts as a StateListener: the
 * controller can enable or disable the checkbox and set or hide the translated message. Models
 * enter through updateFields and leave through getResult, which rebuilds a model from the checkbox
 * on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex;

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

public class IgnoreRexPage extends SetableConfigureButtonPanel<IgnoreRexConfigurationModel> implements StateListener
{

    private JCheckBox       ignoreRexCheckBox;
    /**
     * Shared coordinator that receives this page's check state and can call back through the
     * StateListener methods.
     */
    private final RexStateController controller;
    private JLabel informationLabel;

    public IgnoreRexPage(RexStateController controller) {

        super(HelpIDKey.IGNORE_REX);
        this.controller = controller;
    }

    @Override
    public void buildPanel() {

        PapPanelBuilder overview = new PapPanelBuilder(this);

        overview.addMargin();
        overview.addField(createHeader());
        overview.addField(getInformationLabel());
        overview.addField(getEnableCheckBox());
        overview.add(getButtonPanel()).south().growx();

        overview.finish();

        // Sets the OK button once after layout so it matches the initial checkbox state.
        updateOkButton();
    }

    private static InformationBanner createHeader() {

        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate( "wizard.page.ignore-rex.title" ),
            ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ignore-rex.information" )
        );
    }

    private JCheckBox getEnableCheckBox() {

        if (ignoreRexCheckBox == null) {
            ignoreRexCheckBox = new JCheckBox( ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ignore-rex.enable") );
            ignoreRexCheckBox.setName("enableIgnoreRexCheckBox");
            // Only user clicks fire this listener; setSelected in applyModel does not, so loading
            // a model never notifies the controller.
            ignoreRexCheckBox.addActionListener(e -> onEnableToggled());
        }

        return ignoreRexCheckBox;
    }

    protected void applyModel(IgnoreRexConfigurationModel model) {

        boolean enabled = model.isEnabled();
        getEnableCheckBox().setSelected(enabled);
    }

    @Override
    protected final boolean isResultValid() {

        return true;
    }

    private void onEnableToggled() {

        // The OK button is updated before the controller call, so it is refreshed even if that
        // call throws.
        updateOkButton();

        try {
            controller.setCheckState(EscapeReturnMediator.RexMode.IGNORE_REX, CheckState.fromBoolean(isChecked()));
        } catch (ServiceException e) {
            // The action listener cannot throw a checked exception, so a failure is rethrown
            // unchecked and reaches the Swing event thread.
            throw new IllegalStateException(e);
        }
    }

    boolean isChecked() {

        return getEnableCheckBox().isSelected();
    }

    public IgnoreRexConfigurationModel getModel() {

        return isChecked() ? IgnoreRexConfigurationModel.enabled() : IgnoreRexConfigurationModel.disabled();
    }

    @Override
    public String getTitleTranslationKey() {

        return "wizard.page.ignore-rex.popup.title";
    }

    @Override
    public void onEnablementChanged(Enablement enablement) {

        // Lets the controller lock the checkbox while it keeps the current selection.
        getEnableCheckBox().setEnabled(enablement.isEnabled());
    }

    @Override
    public void onMessageChanged( String key )
    {

        JLabel label = getInformationLabel();
        // An empty key hides the label instead of translating it; a null key would fail here.
        if (key.isEmpty()) {
            label.setVisible(false);
        } else {
            label.setText( ResourceBundlePAP.TRANSLATOR.translate( key ) );
            label.setVisible(true);
        }
        // Revalidating and repainting make the layout react to the visibility and text change at
        // once.
        label.revalidate();
        label.repaint();
    }

    private JLabel getInformationLabel() {

        if ( informationLabel == null ) {
            // A single space rather than empty text gives the label a line of height before any
            // message arrives.
            informationLabel = new JLabel(" ");
            informationLabel.setName("informationLabel");
            informationLabel.setVisible(true);
        }

        return informationLabel;
    }

    @Override
    protected void updateFields(IgnoreRexConfigurationModel modelObject) {

        applyModel(modelObject);
    }

    @Override
    public IgnoreRexConfigurationModel getResult() {

        return getModel();
    }
}
