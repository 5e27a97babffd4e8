/*
 * Shows an information banner and one check box for turning intervention media access on or off,
 * and converts between that check box and an InterventionMediaAccessSetting. buildPanel lays out
 * the banner, the check box and the inherited button panel. The superclass then pushes a setting
 * in through updateFields and reads one back through getResult. Both paths use the check box field
 * directly, so they need buildPanel to have created it through getCheckBox first.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import javax.swing.JCheckBox;

public class InterventionMediaAccessPanel extends SetableConfigureButtonPanel<InterventionMediaAccessSetting> {
    private JCheckBox checkBox;

    public InterventionMediaAccessPanel() {
        super(HelpIDKey.INVERVENTION_MEDIA_CREDENTIAL);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        // The banner grows in both directions to take spare space, while the button panel is
        // pinned south and widened only horizontally.
        builder.add(new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.intervention-media-access.header"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.intervention-media-access.information"))).growboth();
        builder.newLine();
        builder.addField(getCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * Creates the check box on the first call, gives it a fixed component name, and returns that
     * same instance on later calls.
     */
    final JCheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.intervention-media-access"));
            checkBox.setName("interventionMediaAccessCheckBox");
        }

        return checkBox;
    }

    protected void applyValue(InterventionMediaAccessSetting interventionMediaAccessSetting) {
        // Reads the field rather than getCheckBox, so the check box must already exist.
        checkBox.setSelected(interventionMediaAccessSetting.isEnabled());
    }

    public InterventionMediaAccessSetting currentValue() {
        // Ticked gives a new enabledValue() and unticked a new disabledValue(); no other setting
        // can come from the panel.
        return checkBox.isSelected() ? InterventionMediaAccessSetting.enabledValue() : InterventionMediaAccessSetting.disabledValue();
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.intervention-media-access.title";
    }

    @Override
    protected void updateFields(InterventionMediaAccessSetting value) {
        applyValue(value);
    }

    @Override
    public InterventionMediaAccessSetting getResult() {
        return currentValue();
    }
}
