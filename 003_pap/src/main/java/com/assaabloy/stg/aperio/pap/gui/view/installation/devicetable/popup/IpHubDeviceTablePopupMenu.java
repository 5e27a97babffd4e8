/*
 * Shows the popup for a row tied to an IP ComHub. It replaces the parent's ComHub submenu with one
 * that adds event log, IP settings and restart items and leaves out the EAC address item. The
 * parent's addMenuItems still decides whether this submenu is shown, and it still adds the lock
 * submenu and the firmware upgrade item.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class IpHubDeviceTablePopupMenu extends OnlineDeviceTablePopupMenu {

    public IpHubDeviceTablePopupMenu(Device<?> device, UsbRadioInstallationViewController installationViewController) {
        super(device, installationViewController);
    }

    @Override
    void addComHubMenus() {
        // As in the parent, the hub is taken from the row device's connection device. Here it is
        // cast to IPComHub so the IP-only controller calls can accept it.
        IPComHub ipComHub = DeviceHelper.castToIPComHub(getDevice().getConnectionDevice());
        JMenu comHubMenu = createComHubMenu(ipComHub);

        // Separators split the submenu into configuration, pairing, information, settings changes
        // and restart. addDeviceConfigurationSection and addPairLockMenu each add their own
        // trailing separator.
        addDeviceConfigurationSection(comHubMenu, ipComHub);
        addPairLockMenu(comHubMenu, ipComHub);
        comHubMenu.add(createSystemInformationMenuItem(ipComHub));
        comHubMenu.add(createEventLogMenuItem(ipComHub));
        comHubMenu.addSeparator();
        addChangeRadioChannelsMenuItem(comHubMenu, ipComHub);
        comHubMenu.add(createChangeIpAddressMenuItem(ipComHub));
        comHubMenu.add(createChangePhysicalLocationMenuItem(ipComHub));
        comHubMenu.add(createChangeSecurityModeMenuItem(ipComHub));
        comHubMenu.addSeparator();
        // Restart is placed last, after its own separator, apart from the settings items.
        comHubMenu.add(createRestartIpHubMenuItem(ipComHub));
        add(comHubMenu);
    }

    private JMenuItem createChangeIpAddressMenuItem(IPComHub ipComHub) {
        JMenuItem changeIpAddressMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.change.settings"));
        // The controller is looked up at click time. The parent type already guarantees a
        // UsbRadioInstallationViewController.
        changeIpAddressMenuItem.addActionListener(
                action -> getInstallationViewController().changeIpComHubsIpAddress(ipComHub)
        );
        return changeIpAddressMenuItem;
    }

    private JMenuItem createRestartIpHubMenuItem(IPComHub ipComHub) {
        JMenuItem restartComHubMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.restart.comhub"));
        restartComHubMenuItem.addActionListener(
            e -> getInstallationViewController().restartIpComHub(ipComHub)
        );
        return restartComHubMenuItem;
    }
}
