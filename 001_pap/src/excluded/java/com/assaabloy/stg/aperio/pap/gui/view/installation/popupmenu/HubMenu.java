/*
 * Builds one hub submenu for an IP com hub and attaches it to this popup. buildMenu takes a single
 * snapshot of the device and passes it to every item helper, so each click acts on that captured
 * state. The finished submenu is added last. The two IP-specific actions reach the controller by
 * casting it to UsbRadioInstallationViewController.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu items for hubs.
 */
public class HubMenu extends HubPopupMenu {

    /**
     * Create a {@link HubMenu}.
     *
     * @param item the item
     * @param view the view
     */
    public HubMenu(DeviceInfo item, UsbRadioInstallationViewController view) {
        super(item, view);
    }

    @Override
    void buildMenu() {
        // The snapshot is read once per build. The same object serves as the IpSettings for the IP
        // actions and, cast again, as the ComHub that heads the submenu.
        IpSettings device = ((IPComHub) getDevice().snapshot());
        JMenu menu = createHubMenu((ComHub) device);

        addDownloadKeyItem(menu, device);
        addDebugLogItem(menu, device);

        menu.add(createDeviceInfoItem(device));
        menu.add(createEventLogItem(device));
        menu.add(createRetrieveAllLogsItem(device));

        menu.addSeparator();
        addChannelMaskItem(menu, device);
        menu.add(createChangeSettingsItem(device));

        menu.add(createChangePhysicalLocationItem(device));
        menu.add(createDownloadEncryptionKeyItem(device));

        menu.addSeparator();
        menu.add(createRestartHubItem(device));

        // Reset to default is only offered when canConfigure() allows configuration.
        if (canConfigure()) {
            addResetToDefaultItem(menu, device);
        }

        addFirmwareUpgradeItems(menu, device);

        // The submenu is attached only after all of its items have been added.
        add(menu);
    }

    private JMenuItem createChangeSettingsItem(IpSettings ipSettings) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.change.settings"));
        // The controller must be a UsbRadioInstallationViewController or this cast fails on click.
        item.addActionListener(e -> ((UsbRadioInstallationViewController) getController()).configureIpHub(ipSettings));
        return item;
    }

    private JMenuItem createRestartHubItem(IpSettings ipSettings) {
        JMenuItem restartComHub = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.restart.comhub"));
        // Restart goes to the IP-specific restartComHub with the IpSettings snapshot, and it needs
        // the same controller type as the change-settings item.
        restartComHub.addActionListener(e -> ((UsbRadioInstallationViewController) getController()).restartComHub(ipSettings));
        return restartComHub;
    }
}
