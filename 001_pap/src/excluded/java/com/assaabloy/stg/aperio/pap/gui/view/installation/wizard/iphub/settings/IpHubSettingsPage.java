/*
 * Builds the IP ComHub settings wizard page. It chooses a title key, a description key and an
 * ordered list of step pages from the hub's firmware features and the global ControlState flag.
 * When control is enabled the edit-page layout is built; otherwise the legacy step-page layout is
 * built. Every step gets a model whose values are read from the hub through DeviceSettings.asIpHub
 * when the list is built. getRequiredSettings ties the resulting pages to the IP_COMHUB lock type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.common.DeviceSettings;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.TlsSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.util.ArrayList;
import java.util.List;

public class IpHubSettingsPage extends CompositeWizardPanel {
    private static final String PANEL_NAME = "IP_HUB_SETTINGS_PANEL";

    public IpHubSettingsPage(OnlineWizard onlineWizard) {
        // createWizard is called once for each argument, because nothing can run before super. If
        // the calls returned differing hubs, the title, description and steps could disagree.
        super(PANEL_NAME, pageSteps(onlineWizard.createWizard()), onlineWizard, pageName(onlineWizard.createWizard()), descriptionKey(onlineWizard.createWizard()));
    }

    private static String pageName(ComHub device) {
        // Firmware that supports TLS_CIPHER_LIST gets the gen5 title. descriptionKey makes the
        // same test, so the title and description stay paired.
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(device.getFirmwareVersion())) {
            return "wizard.page.ip.hub.settings.gen5";
        }
        return "wizard.page.ip.hub.settings";
    }

    private static String descriptionKey(ComHub device) {
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(device.getFirmwareVersion())) {
            return "wizard.page.ip.hub.settings.description.gen5";
        }
        return "wizard.page.ip.hub.settings.description";
    }

    private static Iterable<ConfigurationPageItem> pageSteps(ComHub device) {
        // ControlState is read only here, during construction, so a later change to it does not
        // alter the steps of an existing page.
        if (ControlState.isControlEnabled()) {
            return buildNewSteps(device);
        } else {
            return buildLegacySteps(device);
        }
    }

    private static List<ConfigurationPageItem> buildLegacySteps(ComHub ipHub) {
        List<ConfigurationPageItem> steps = new ArrayList<>();

        // With cipher list support, the legacy order is TLS, ACU address, network, then the
        // optional DHCP page. Without that support, one ACU page carrying both the ACU address and
        // the TLS enable flag replaces the first two.
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(ipHub.getFirmwareVersion())) {
            // The DeviceInfo casts require the ComHub to also be a DeviceInfo; otherwise a
            // ClassCastException is thrown while the page is built.
            steps.add(new TlsSettingsStepPage(tlsModel((DeviceInfo) ipHub)));
            steps.add(new AcuIpAddressStepPage(new AcuIpAddressSettingsModel(DeviceSettings.asIpHub(ipHub).getAcuIpAddress())));
        } else {
            steps.add(new AcuSettingsStepPage(acuModel((DeviceInfo) ipHub)));
        }
        steps.add(new NetworkSettingsStepPage(networkModel((DeviceInfo) ipHub)));
        // Only firmware support is checked here, so the alternative-address page appears even when
        // the hub currently has DHCP off.
        if (isDhcpEnabled(ipHub.getFirmwareVersion())) {
            steps.add(new DhcpNetworkSettingsPage(hubModel((DeviceInfo) ipHub)));
        }
        return steps;
    }

    private static List<ConfigurationPageItem> buildNewSteps(ComHub ipHub) {
        List<ConfigurationPageItem> steps = new ArrayList<>();
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(ipHub.getFirmwareVersion())) {
            steps.add(new TlsSettingsEditPage(tlsModel((DeviceInfo) ipHub)));
        }
        // The hub's current DHCP flag and firmware support must both hold. For example, DHCP on
        // with firmware lacking IP_HUB_DHCP_ENABLE falls back to the setup steps with the static
        // network page.
        if (DeviceSettings.asIpHub(ipHub).isDhcpEnabled() && isDhcpEnabled(ipHub.getFirmwareVersion())) {
            addNetworkSteps(ipHub, steps);
        } else {
            addSetupSteps(ipHub, steps);
        }
        return steps;
    }

    private static void addSetupSteps(ComHub ipHub, List<ConfigurationPageItem> steps) {
        // Static addressing edits the mask and gateway first, then the ACU address. On firmware
        // without cipher list support it uses the combined ACU page instead.
        steps.add(new NetworkSettingsEditPage(networkModel((DeviceInfo) ipHub)));
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(ipHub.getFirmwareVersion())) {
            steps.add(new AcuIpAddressEditPage(new AcuIpAddressSettingsModel(DeviceSettings.asIpHub(ipHub).getAcuIpAddress())));
        } else {
            steps.add(new AcuSettingsEditPage(acuModel((DeviceInfo) ipHub)));
        }
    }

    /**
     * With DHCP active no mask and gateway page is added: the ACU page comes first and the
     * alternative-address page last.
     */
    private static void addNetworkSteps(ComHub ipHub, List<ConfigurationPageItem> steps) {
        if (AperioFeature.TLS_CIPHER_LIST.isSupported(ipHub.getFirmwareVersion())) {
            steps.add(new AcuIpAddressEditPage(new AcuIpAddressSettingsModel(DeviceSettings.asIpHub(ipHub).getAcuIpAddress())));
        } else {
            steps.add(new AcuSettingsEditPage(acuModel((DeviceInfo) ipHub)));
        }
        steps.add(new DhcpNetworkSettingsPage(hubModel((DeviceInfo) ipHub)));
    }

    private static NetworkSettingsModel networkModel(DeviceInfo device) {
        return new NetworkSettingsModel(DeviceSettings.asIpHub(device).getNetworkMask(), DeviceSettings.asIpHub(device).getDefaultGateway());
    }

    private static ACUSettingsModel acuModel(DeviceInfo ipHub) {
        // Pairs the ACU address with the TLS enable flag. It is used only on firmware without
        // cipher list support, where no separate TLS page is added.
        return new ACUSettingsModel(DeviceSettings.asIpHub(ipHub).getAcuIpAddress(), DeviceSettings.asIpHub(ipHub).getTlsEnable());
    }

    private static TlsSettingsModel tlsModel(DeviceInfo ipHub) {
        IpSettings settings = DeviceSettings.asIpHub(ipHub);
        return new TlsSettingsModel(settings.getTlsEnable(), settings.getIpHubState(), settings.getTlsCipherList());
    }

    private static DhcpNetworkSettingsModel hubModel(DeviceInfo ipHub) {
        // Uses the alternative address, mask and gateway, not the primary values that networkModel
        // reads.
        return new DhcpNetworkSettingsModel(DeviceSettings.asIpHub(ipHub).getAltIpAddress(), DeviceSettings.asIpHub(ipHub).getAltNetworkMask(), DeviceSettings.asIpHub(ipHub).getAltDefaultGateway());
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPages(), LockType.IP_COMHUB);
    }

    /**
     * Public so other code can make the same firmware check; it does not read the hub's current
     * DHCP setting.
     */
    public static boolean isDhcpEnabled(final ApCmdRfIfcVersion apCmdRfIfcVersion){
        return AperioFeature.IP_HUB_DHCP_ENABLE.isSupported(apCmdRfIfcVersion);
    }
}
