/*
 * Wizard panel with one checkbox for the lock's permanent toggle mode, shown under an information
 * banner and read back as an ApCmdPermanentToggleMode. The checkbox is created lazily, so
 * buildPanel, getResult and updateFields all work on the same instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.ApCmdBooleanCheckBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

public class ToggleModeConfigPanel extends SetableConfigureButtonPanel<ApCmdPermanentToggleMode> {

    private ApCmdBooleanCheckBox toggleModeCheckBox;

    public ToggleModeConfigPanel() {
        super(HelpIDKey.TOGGLE_MODE);
    }

    @Override
    public void buildPanel() {
        // This panel uses the general PanelBuilder and places the checkbox with add(...).west(),
        // rather than the addField helper the other panels use.
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(new InformationBanner(
                TRANSLATOR.translate("wizard.toggle.mode.title"),
                TRANSLATOR.translate("wizard.toggle.mode.panel.description"))).growboth();
        builder.newLine();
        builder.add(getToggleModeCheckBox()).west();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private ApCmdBooleanCheckBox getToggleModeCheckBox() {
        if (toggleModeCheckBox == null) {
            toggleModeCheckBox = new ApCmdBooleanCheckBox("wizard.toggle.mode.label");
            toggleModeCheckBox.setCheckBoxName("toggleModeCheckBox");
        }
        return toggleModeCheckBox;
    }

    @Override
    public ApCmdPermanentToggleMode getResult() {
        // The result is just the checkbox state: ticked gives toggle mode on, unticked gives it
        // off.
        return new ApCmdPermanentToggleMode(getToggleModeCheckBox().isSelected());
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.toggle.mode.title";
    }

    @Override
    public void updateFields(ApCmdPermanentToggleMode apCmdPermanentToggleMode) {
        // An unknown value leaves the checkbox in its current state instead of forcing it on or
        // off.
        if (!apCmdPermanentToggleMode.isUnknown()) {
            getToggleModeCheckBox().setSelected(apCmdPermanentToggleMode.isToggleModeEnabled());
        }
    }
}
