/*
 * Online settings panel that edits the online MIFARE credential formatter and the flag for
 * updating device time on pairing. setModel keeps the incoming settings, sets the checkbox and
 * loads the online formatter. getModel builds a new InstallationSettings from the edited values,
 * and copies the offline formatter and the radio channel mask unchanged from the kept settings.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class OnlineInstallationSettingsPanel extends AbstractInstallationSettingsPanel {

    private JCheckBox timeSyncCheckBox;

    OnlineInstallationSettingsPanel() {
        buildPanel();
    }

    private void buildPanel() {
        PanelBuilder panelBuilder = new PanelBuilder(this);
        panelBuilder.addMargin();
        // The credential-format section comes first and the time-sync section sits on the next row
        // below it, both stretching horizontally.
        panelBuilder.add(createMifareUidAndWizardSettingsPanel()).growx();
        panelBuilder.newLine();
        panelBuilder.add(createTimeSyncSettingsPanelWithTitledBorder()).growx();
        panelBuilder.finish();
    }

    private JPanel createTimeSyncSettingsPanelWithTitledBorder() {
        JPanel jPanel = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(jPanel);
        panelBuilder.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard-settings"), "", createTimeSyncSettingsPanel())).growx();
        panelBuilder.finish();
        return jPanel;
    }

    private JPanel createTimeSyncSettingsPanel() {
        JPanel timeSyncSettingsPanel = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(timeSyncSettingsPanel);
        panelBuilder.addMargin();
        panelBuilder.add(getTimeSyncCheckBox());
        panelBuilder.finish();
        return timeSyncSettingsPanel;
    }

    private JCheckBox getTimeSyncCheckBox() {
        if (timeSyncCheckBox == null) {
            timeSyncCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("configuration.update-device-time"));
            // Toggling the checkbox raises an installation-settings model-change event.
            timeSyncCheckBox.addActionListener(createModelChangedActionListener());
            timeSyncCheckBox.setName("timeSyncCheckBox");
        }
        return timeSyncCheckBox;
    }

    @Override
    public void setModel(InstallationSettings installationSettings) {
        setSavedInstallationSettings(installationSettings);
        // setSelected fires no ActionEvent, so loading a model does not raise a change event;
        // installationSettings must not be null.
        getTimeSyncCheckBox().setSelected(installationSettings.isUpdateDeviceTimeOnPair());
        this.setCredentialFormatter(installationSettings.getOnlineCredentialFormatter());
    }

    @Override
    public InstallationSettings getModel() {
        // The constructor order matches the offline panel: online formatter, offline formatter,
        // time flag, channel mask. Here only the first and third come from this panel's controls.
        return new InstallationSettings(
                getCredentialFormatter(),
                getSavedInstallationSettings()
                        .getOfflineCredentialFormatter(),
                isTimeSyncSelected(),
                getSavedInstallationSettings().getRadioChannelMask());
    }

    private boolean isTimeSyncSelected() {
        return getTimeSyncCheckBox().isSelected();
    }

    @Override
    String getDescriptionTranslationKeyForCredentialFormatPanel() {
        return "configuration.credential.format.settings.mifare.uid.description.online";
    }

}
