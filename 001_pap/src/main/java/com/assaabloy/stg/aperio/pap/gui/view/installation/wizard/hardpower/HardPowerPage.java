/*
 * Dialog page where the user switches hard power on or off with a single checkbox and gets the
 * choice back as a HardPowerConfigurationModel. buildPanel lays out a translated banner, the
 * checkbox and the inherited button panel at the bottom. updateFields pushes an existing model
 * into the checkbox. getResult builds a fresh model from the checkbox on every call. Toggling the
 * box only re-evaluates the OK button, and because isResultValid is always true, either state is
 * accepted.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import java.awt.Dimension;

import javax.swing.JCheckBox;

public class HardPowerPage extends SetableConfigureButtonPanel<HardPowerConfigurationModel> {

    /**
     * One fixed size, 350 by 170, shared by every instance and used as both the preferred and the
     * minimum size.
     */
    private static final Dimension dialogSize = new Dimension(350, 170);
    private JCheckBox       enableCheckBox;

    HardPowerPage(HelpIDKey helpTopic) {

        super(helpTopic);
    }

    @Override
    public void buildPanel() {

        PapPanelBuilder overview = new PapPanelBuilder(this);

        overview.addMargin();
        overview.addField(createHeader());
        overview.addField(getEnableCheckBox());
        overview.add(getButtonPanel()).south().growx();

        overview.finish();

        // Set sizes
        setPreferredSize(dialogSize);
        setMinimumSize(dialogSize);

        // Runs once after layout so the OK button matches the checkbox before the user first
        // toggles it.
        refreshState();
    }

    private static InformationBanner createHeader() {

        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate( "wizard.page.hard-power.title" ),
            getInformationText()
        );
    }

    private static String getInformationText() {

        // The result is an HTML fragment: the first translated text, a line break, then the second
        // text in bold.
        return ResourceBundlePAP.TRANSLATOR.translate("wizard.page.hard-power.information" ) +
               "<br><b>" +
               ResourceBundlePAP.TRANSLATOR.translate("wizard.page.hard-power.information-row2") +
               "</b>";
    }

    /**
     * Created lazily so buildPanel and applyModel share one checkbox whichever runs first, and the
     * listener is attached only once.
     */
    private JCheckBox getEnableCheckBox() {

        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox( ResourceBundlePAP.TRANSLATOR.translate("wizard.page.hard-power.enable") );
            enableCheckBox.setName("enableHardPowerCheckBox");
            enableCheckBox.addActionListener(e -> refreshState());
        }

        return enableCheckBox;
    }

    protected void applyModel(HardPowerConfigurationModel model) {

        boolean enabled = model.isEnabled();
        // setSelected does not fire an ActionEvent, so loading a model does not run refreshState.
        getEnableCheckBox().setSelected(enabled);
    }

    @Override
    protected final boolean isResultValid() {

        return true;
    }

    private void refreshState() {

        updateOkButton();
    }

    boolean isChecked() {

        return getEnableCheckBox().isSelected();
    }

    public HardPowerConfigurationModel getModel() {

        // Builds a new model from the checkbox alone on each call; the model passed to applyModel
        // is not kept.
        return isChecked() ? HardPowerConfigurationModel.enabled() : HardPowerConfigurationModel.disabled();
    }

    @Override
    public String getTitleTranslationKey() {

        return "wizard.page.hard-power.popup.title";
    }

    @Override
    protected void updateFields(HardPowerConfigurationModel modelObject) {

        applyModel(modelObject);
    }

    @Override
    public HardPowerConfigurationModel getResult() {

        return getModel();
    }
}
