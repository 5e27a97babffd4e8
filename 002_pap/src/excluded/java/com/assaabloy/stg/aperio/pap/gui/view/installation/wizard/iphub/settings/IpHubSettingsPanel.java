/*
 * Builds the wizard panel for IP hub settings. The constructor takes the communication hub from
 * the wizard context. createPages then chooses which pages to show, and in what order, from the
 * edit-mode feature flag, the hub's current DHCP setting and whether its firmware supports DHCP.
 * Each page gets a model filled from DeviceSettings for that hub, and getPanel tags the panel as
 * applying to IP communication hubs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.common.DeviceSettings;
import com.assaabloy.stg.aperio.pap.common.Features;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.page.PageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.ArrayList;
import java.util.List;

public class IpHubSettingsPanel extends WizardPanel {
    /**
     * Panel identifier passed to the superclass and read back through getPanelName in getPanel.
     */
    private static final String panelName = "IP_HUB_SETTINGS_PANEL";

    public IpHubSettingsPanel(WizardContext wizardContext) {
        super(IpHubSettingsPanel.panelName,
                createPages(wizardContext.getCommunicationHub()),
                wizardContext,
                "wizard.page.ip.hub.settings",
                "wizard.page.ip.hub.settings.description");
    }

    private static Iterable<WizardPage> createPages(CommunicationHub hub) {
        if (Features.isEditModeEnabled()) {
            List<WizardPage> pages = new ArrayList<>();

            // In edit mode the DHCP page replaces the network page only when DHCP is both switched
            // on for the hub and supported by its firmware. For example, a hub with DHCP on but
            // unsupported firmware takes the else branch and gets network editing followed by ACU
            // editing.
            if (DeviceSettings.of(hub).isDhcpOn() && isDhcpEnabled(hub.getFirmwareVersion())) {
                pages.add(new AcuSettingsEditPage(createAcuModel(hub)));
                pages.add(new DhcpNetworkSettingsPage(createDhcpModel(hub)));
            } else {
                pages.add(new NetworkSettingsEditPage(createNetworkModel((Device) hub)));
                pages.add(new AcuSettingsEditPage(createAcuModel(hub)));
            }
            return pages;
        }
        // Outside edit mode the network and ACU pages are always added. The DHCP page is appended
        // whenever the firmware supports it, whether or not DHCP is currently on.
        List<WizardPage> pages = new ArrayList<>();

        pages.add(new NetworkSettingsPage(createNetworkModel((Device) hub)));
        pages.add(new AcuSettingsPage(createAcuModel(hub)));
        if (isDhcpEnabled(hub.getFirmwareVersion()))
            pages.add(new DhcpNetworkSettingsPage(createDhcpModel(hub)));
        return pages;
    }

    private static NetworkSettingsModel createNetworkModel(Device device) {
        return new NetworkSettingsModel(DeviceSettings.of(device).getNetworkAddress(),
                DeviceSettings.of(device).getNetworkMask());
    }

    private static ACUSettingsModel createAcuModel(Device device) {
        return new ACUSettingsModel(DeviceSettings.of(device).getAcuAddress(),
                DeviceSettings.of(device).getAcuPort());
    }

    /**
     * Reads the DHCP address, mask and gateway for DhcpNetworkSettingsPage, which createPages uses
     * in both edit and settings mode.
     */
    private static DhcpNetworkSettingsModel createDhcpModel(Device device) {
        return new DhcpNetworkSettingsModel(
                DeviceSettings.of(device).getDhcpAddress(),
                DeviceSettings.of(device).getDhcpMask(),
                DeviceSettings.of(device).getDhcpGateway());
    }

    @Override
    public PageModel getPanel() {
        return new PageModel().with(getPanelName(), LockType.IP_COMHUB);
    }

    /**
     * Depends only on the firmware version, not on whether DHCP is switched on; createPages
     * combines the two itself in edit mode.
     */
    public static boolean isDhcpEnabled(ApCmdRfIfcVersion ver) {
        return FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupported(ver);
    }
}
