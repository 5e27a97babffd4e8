/*
 * Offline settings panel that edits the USB radio channel mask and the offline MIFARE credential
 * formatter. setModel keeps the incoming settings and loads the mask and offline formatter into
 * their controls. getModel builds a new InstallationSettings from the edited values, and copies
 * the online formatter and the device-time flag unchanged from the kept settings. Changes to the
 * mask or the formatter raise installation-settings model-change events.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

class OfflineInstallationSettingsPanel extends AbstractInstallationSettingsPanel {

    private ChannelMaskPanel channelMaskPanel;

    OfflineInstallationSettingsPanel() {
        buildPanel();
    }

    private void buildPanel() {
        PanelBuilder panelBuilder = new PanelBuilder(this);
        panelBuilder.addMargin();
        panelBuilder.add(createChannelMaskPanel());
        // The credential section is anchored to the top and stretches horizontally beside the
        // channel-mask section.
        panelBuilder.add(createMifareUidAndWizardSettingsPanel()).north().growx();
        panelBuilder.finish();
    }

    private JPanel createChannelMaskPanel() {
        JPanel result = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(result);
        panelBuilder.setLabelRight(true);
        panelBuilder.add(BorderPanelFactory.createTitledBorderPanel(
                "configuration.usb-radio-channel-mask",
                "configuration.usb-radio-channel-mask.info",
                getChannelMaskPanel()
        )).growboth();
        panelBuilder.finish();
        return result;
    }

    private ChannelMaskPanel getChannelMaskPanel() {
        if (channelMaskPanel == null) {
            // Created once with two fresh ApCmdChannelMask values; its listener raises a
            // model-change event when the mask is edited.
            channelMaskPanel = new ChannelMaskPanel(new ApCmdChannelMask(), new ApCmdChannelMask());
            channelMaskPanel.setActionListener(createModelChangedActionListener());
        }
        return channelMaskPanel;
    }

    @Override
    public void setModel(InstallationSettings installationSettings) {
        setSavedInstallationSettings(installationSettings);
        // installationSettings is dereferenced here, so it must not be null.
        getChannelMaskPanel().setSelectedMask(installationSettings.getRadioChannelMask());
        // The settings' own formatter object is handed to the credential panel, which changes it
        // in place when a radio button is clicked.
        this.setCredentialFormatter(installationSettings.getOfflineCredentialFormatter());
    }

    @Override
    public InstallationSettings getModel() {
        // Arguments are in the order online formatter, offline formatter, device-time flag,
        // channel mask; only the second and fourth come from this panel's controls.
        return new InstallationSettings(
                getSavedInstallationSettings().getOnlineCredentialFormatter(),
                getCredentialFormatter(),
                getSavedInstallationSettings().isUpdateDeviceTimeOnPair(),
                getChannelMaskPanel().getChannelMask());
    }

    @Override
    String getDescriptionTranslationKeyForCredentialFormatPanel() {
        return "configuration.credential.format.settings.mifare.uid.description.offline";
    }

}
