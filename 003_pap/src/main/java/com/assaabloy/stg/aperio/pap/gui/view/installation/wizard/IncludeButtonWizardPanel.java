/*
 * Wizard item panel that adds an include checkbox beside the remove-changes and change buttons of
 * its base panel. Instances come only from the static factories, each of which constructs the
 * panel and then calls buildPanel. The checkbox state is read and set as an ApCmdBoolean,
 * converted to and from a plain boolean.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.component.ApCmdBooleanCheckBox;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public class IncludeButtonWizardPanel extends AbstractRemoveChangesWizardPanel {

    private ApCmdBooleanCheckBox includeCheckBox;


    public static IncludeButtonWizardPanel createPanel(String titleTranslationKey) {
        IncludeButtonWizardPanel panel = new IncludeButtonWizardPanel(titleTranslationKey);
        // buildPanel runs after the constructor has finished, so the panel is complete when the
        // factory returns.
        panel.buildPanel();
        return panel;
    }

    public static IncludeButtonWizardPanel createPanel(String titleTranslationKey, int numberOfRows) {
        IncludeButtonWizardPanel panel = new IncludeButtonWizardPanel(titleTranslationKey, numberOfRows);
        panel.buildPanel();
        return panel;
    }

    public static IncludeButtonWizardPanel createPanelWithWarning(String titleTranslationKey, String warningTranslationKey) {
        IncludeButtonWizardPanel panel = new IncludeButtonWizardPanel(titleTranslationKey, warningTranslationKey);
        panel.buildPanel();
        return panel;
    }

    private IncludeButtonWizardPanel(String titleTranslationKey) {
        super(titleTranslationKey);
    }

    private IncludeButtonWizardPanel(String titleTranslationKey, int numberOfRows) {
        super(titleTranslationKey, numberOfRows);
    }

    private IncludeButtonWizardPanel(String titleTranslationKey, String warningTranslationKey) {
        super(titleTranslationKey, warningTranslationKey);
    }

    @Override
    protected JPanel createButtonsPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        // Each component is placed with east(), in the order include, remove changes, change.
        builder.add(getIncludeCheckBox()).east();
        builder.add(getRemoveChangesButton()).east();
        builder.add(getChangeButton()).east();
        builder.finish();
        return panel;
    }

    private ApCmdBooleanCheckBox getIncludeCheckBox() {
        // Created on first use, so the same checkbox is returned whether layout or a caller asks
        // for it first.
        if(includeCheckBox == null) {
            includeCheckBox = new ApCmdBooleanCheckBox("button.text.include");
            includeCheckBox.setCheckBoxName("includeCheckBox");
        }
        return includeCheckBox;
    }


    /**
     *
     * @return {@value true } if the configuration should be changed, false otherwise
     */
    public boolean shouldIncludeParamInConfiguration() {
        // The checkbox reports an ApCmdBoolean, and only isTrue() counts as included.
        return getIncludeCheckBox().isSelected().isTrue();
    }

    public void setIncludeCheckBoxSelected(boolean selected) {
        // The item controller calls this from its summary update, so each update overwrites the
        // checkbox with whether the user changed the configuration.
        getIncludeCheckBox().setSelected(ApCmdBoolean.instantiateApCmdBoolean(selected));
    }


}
