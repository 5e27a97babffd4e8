/*
 * Shows a single privacy mode check box with an information banner and the button panel, for
 * devices configured for privacy mode alone. updateFields checks the box only for ENABLED, and
 * getResult maps the box back to ENABLED or DISABLED. The check box is created lazily, so
 * buildPanel and updateFields may run in either order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;

import javax.swing.JCheckBox;

public class PrivacyModeConfigurationPanel extends SetableConfigureButtonPanel<ApCmdConfPrivacyMode> {

    private static final String PRIVACY_MODE_TITLE = "wizard.page.privacy-mode-configuration.popup.description.title";
    private static final String PRIVACY_MODE_DESCRIPTION= "wizard.page.privacy-mode-configuration.popup.description.content";

    private JCheckBox privacyModeCheckBox;

    public PrivacyModeConfigurationPanel() {
        super(HelpIDKey.UNKNOWN);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addTitledBorderPanel("privacy.mode.label", getPrivacyModeCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    protected void updateFields(ApCmdConfPrivacyMode apCmdConfPrivacyMode) {
        // Only ENABLED checks the box; DISABLED, NOT_SUPPORTED and any other value leave it
        // cleared.
        getPrivacyModeCheckBox().setSelected(apCmdConfPrivacyMode == ApCmdConfPrivacyMode.ENABLED);
    }

    @Override
    public ApCmdConfPrivacyMode getResult() {
        // Never returns NOT_SUPPORTED, even when it was given that value, because an unchecked box
        // becomes DISABLED.
        return (getPrivacyModeCheckBox().isSelected() ? ApCmdConfPrivacyMode.ENABLED : ApCmdConfPrivacyMode.DISABLED);
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.privacy-mode-configuration";
    }

    private InformationBanner createInformationBanner() {
        return new InformationBanner(
                TRANSLATOR.translate(PRIVACY_MODE_TITLE),
                TRANSLATOR.translate(PRIVACY_MODE_DESCRIPTION));
    }

    /**
     * Unlike the escape-and-return panel, no listener is attached, so toggling the box does not
     * re-evaluate the OK button.
     */
    private JCheckBox getPrivacyModeCheckBox() {
        if (privacyModeCheckBox == null) {
            privacyModeCheckBox = new JCheckBox(TRANSLATOR.translate("boolean.field.description.enable"));
            privacyModeCheckBox.setName("enablePrivacyModeCheckBox");
        }
        return privacyModeCheckBox;
    }
}
