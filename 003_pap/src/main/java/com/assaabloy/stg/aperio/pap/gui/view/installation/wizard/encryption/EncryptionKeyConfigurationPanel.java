package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Check box that switches the device between its manufacture and customer security modes.
 */
class EncryptionKeyConfigurationPanel extends SetableConfigureButtonPanel<EncryptionKeyConfiguration> {

    /**
     * This is the mode read from the device. It fixes the check box text, whether the warning
     * shows, and both possible results.
     */
    private final ApCmdSecurityMode deviceSecurityMode;

    private JCheckBox changeSecurityModeCheckBox;

    EncryptionKeyConfigurationPanel(ApCmdSecurityMode deviceSecurityMode, HelpIDKey helpIDKey) {
        super(helpIDKey);
        this.deviceSecurityMode = deviceSecurityMode;
    }

    @Override
    public void buildPanel() {
        // The order is check box, then warning, then the button panel docked at the bottom.
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(getChangeSecurityModeCheckBox()).growx();
        builder.newLine();
        builder.add(createAlertLabel()).growboth();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private JCheckBox getChangeSecurityModeCheckBox() {
        // The box is built lazily, so updateFields and getResult work before buildPanel and all of
        // them share one box.
        if (changeSecurityModeCheckBox == null) {
            // The text names the mode the device is switched to.
            String mode = ResourceBundlePAP.TRANSLATOR.translate(deviceSecurityMode.isManufacture()
                    ? "wizard.page.encryption-key-configuration.change.customer"
                    : "wizard.page.encryption-key-configuration.change.manufacture");
            // The box starts unticked, which gives the device's own mode.
            changeSecurityModeCheckBox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("wizard.page.encryption-key-configuration.change", mode), false);
            // The fixed component name lets the box be looked up by name.
            changeSecurityModeCheckBox.setName("EncryptionKeyConfigurationCheckbox");
        }
        return changeSecurityModeCheckBox;
    }

    /**
     * The warning is shown only when a device in customer mode may be set back to manufacture mode.
     */
    private JLabel createAlertLabel() {
        if (deviceSecurityMode.isManufacture()) {
            // An empty label keeps the same layout row when no warning applies.
            return new JLabel("");
        }
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(
                "wizard.page.encryption-key-configuration.change.manufacture.alert",
                ResourceBundlePAP.TRANSLATOR.translate("lockorsensor")),
                Images.WARNING_ICON, SwingConstants.LEADING);
        // Keeps the first line of a wrapped warning level with the top of the icon.
        label.setVerticalTextPosition(SwingConstants.TOP);
        return label;
    }

    /**
     * An unknown configuration clears the check box; otherwise it is ticked when the configuration
     * differs from the device's mode.
     */
    @Override
    protected void updateFields(EncryptionKeyConfiguration configuration) {
        // Example: a device in manufacture mode with a customer configuration gives a ticked box.
        // With a manufacture configuration the box stays unticked.
        getChangeSecurityModeCheckBox().setSelected(!configuration.isUnknown()
                && configuration.getSecurityMode() != deviceSecurityMode);
    }

    /**
     * A ticked box gives the other mode, an unticked one the device's mode; never UNKNOWN.
     */
    @Override
    public EncryptionKeyConfiguration getResult() {
        if (getChangeSecurityModeCheckBox().isSelected()) {
            // The inverse of the device's mode, matching the mode named in the check box text.
            return new EncryptionKeyConfiguration(ApCmdSecurityMode.invertSecurityMode(deviceSecurityMode));
        }
        return new EncryptionKeyConfiguration(deviceSecurityMode);
    }

    @Override
    public String getTitleTranslationKey() {
        // Same key the controllers use for their summary panels.
        return "encryption-key-configuration";
    }
}
