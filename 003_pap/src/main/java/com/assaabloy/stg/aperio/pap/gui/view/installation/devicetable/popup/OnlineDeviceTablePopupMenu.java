/*
 * Shows the popup for a row in the USB radio installation view. A lock row gets a submenu titled
 * with the lock's name, and a ComHub row or a paired lock row gets a submenu for its ComHub. A
 * firmware upgrade item always closes the menu at the top level. OnlineDeviceExtractor resolves
 * the lock and its hub from the row's device. The hub-building methods are package-visible so
 * IpHubDeviceTablePopupMenu can build its own hub submenu.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.OnlineDeviceExtractor;
import com.assaabloy.stg.aperio.pap.gui.util.component.JMenuItemEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class OnlineDeviceTablePopupMenu extends AbstractDeviceTablePopupMenu<Device<?>, UsbRadioInstallationViewController> {
    public OnlineDeviceTablePopupMenu(Device<?> device, UsbRadioInstallationViewController installationViewController) {
        super(device, installationViewController);
    }

    @Override
    void addMenuItems() {
        // A lock row gets the lock submenu, and the same row may also get a hub submenu below it.
        if (DeviceHelper.isLock(getDevice())) {
            add(createLockMenu());
        }
        // An unpaired lock row shows only the lock submenu, while a hub row skips the lock submenu
        // and shows only this one.
        if (showComHubMenus()) {
            addComHubMenus();
        }
        addSeparator();
        add(createUpgradeFirmwareMenuItem());
    }

    private JMenu createLockMenu() {
        OnlineDeviceExtractor onlineDeviceExtractor = new OnlineDeviceExtractor(getDevice());
        // The submenu title is the lock's name as found by the extractor, not the row device's own
        // name.
        JMenu lockMenu = new JMenu(onlineDeviceExtractor.getLock().getName());
        addLockMenuItems(lockMenu, onlineDeviceExtractor);
        return lockMenu;
    }

    private void addLockMenuItems(JMenu lockMenu, OnlineDeviceExtractor onlineDeviceExtractor) {
        OnlineLock onlineLock = onlineDeviceExtractor.getLock();
        addDeviceConfigurationSection(lockMenu, onlineLock);
        lockMenu.add(createSystemInformationMenuItem(onlineLock));
        lockMenu.add(createEventLogMenuItem(onlineLock));
        lockMenu.add(createLockAuditTrailMenuItem(onlineLock));
        addDebugLogMenuItemIfSupported(lockMenu, onlineLock);
        lockMenu.addSeparator();
        addChangeRadioChannelsMenuItem(lockMenu, onlineLock);
        lockMenu.add(createChangePhysicalLocationMenuItem(onlineLock));
        lockMenu.add(createChangeSecurityModeMenuItem(onlineLock));

        // Unpairing is offered only when the lock reports itself paired and the extractor actually
        // finds a hub, and the separator is added only together with that item.
        if (onlineLock.isPaired() && onlineDeviceExtractor.doesComHubExist()) {
            lockMenu.addSeparator();
            lockMenu.add(createUnpairLockMenuItem(onlineDeviceExtractor));
        }
        addOnlineOfflineSwitchingMenuForLockIfApplicable(lockMenu, onlineLock);
    }

    void addComHubMenus() {
        // For both hub rows and paired lock rows, the hub comes from the row device's connection
        // device.
        ComHub comHub = DeviceHelper.castToComHub(getDevice().getConnectionDevice());
        JMenu comHubMenu = createComHubMenu(comHub);
        addDeviceConfigurationSection(comHubMenu, comHub);
        addPairLockMenu(comHubMenu, comHub);
        comHubMenu.add(createSystemInformationMenuItem(comHub));
        comHubMenu.addSeparator();
        addChangeRadioChannelsMenuItem(comHubMenu, comHub);
        comHubMenu.add(createChangeEacAddressMenuItem(comHub));
        comHubMenu.add(createChangePhysicalLocationMenuItem(comHub));
        comHubMenu.add(createChangeSecurityModeMenuItem(comHub));
        add(comHubMenu);
    }

    JMenu createComHubMenu(ComHub comHub) {
        return new JMenu(comHub.getName());
    }

    void addDeviceConfigurationSection(JMenu menu, Device<?> device) {
        addDeviceConfigurationMenuItems(menu, device);
        // A trailing separator sets the configuration items apart from the items that follow,
        // whether or not the apply submenu was added.
        menu.addSeparator();
    }

    void addPairLockMenu(JMenu comHubMenu, ComHub comHub) {
        // The pair item and its separator are added together, and only when the hub accepts
        // another lock.
        if (comHub.isAllowedToPairAnotherLock()) {
            comHubMenu.add(createPairComhubWithLockMenuItem(comHub));
            comHubMenu.addSeparator();
        }
    }

    private JMenuItem createPairComhubWithLockMenuItem(ComHub comHub) {
        // The pairing template takes the translated "lockorsensor" text as its argument.
        JMenuItem pairComHubWithLockMenuItem = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.pairLock",
                        ResourceBundlePAP.TRANSLATOR.translate("lockorsensor"))
        );
        pairComHubWithLockMenuItem.addActionListener(
                action -> getInstallationViewController().pairComHubWithLock(comHub)
        );
        return pairComHubWithLockMenuItem;
    }

    private JMenuItem createUnpairLockMenuItem(OnlineDeviceExtractor onlineDeviceExtractor) {
        JMenuItem unpairLockMenuItem = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate(
                        "button.text.lock.popupmenu.unpairLock",
                        onlineDeviceExtractor.getLock().getShortName(),
                        onlineDeviceExtractor.getComHub().getShortName())
        );
        unpairLockMenuItem.addActionListener(
                action -> getInstallationViewController().unpairLockFromComHub(onlineDeviceExtractor.getLock())
        );
        return unpairLockMenuItem;
    }

    private JMenuItem createChangeEacAddressMenuItem(ComHub comHub) {
        JMenuItem changeEacAddressMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("configuration.change-eac-address"));
        changeEacAddressMenuItem.addActionListener(
                action -> getInstallationViewController().changeEacAddress(comHub)
        );
        return changeEacAddressMenuItem;
    }

    private boolean showComHubMenus() {
        return DeviceHelper.isComHub(getDevice())
                || (DeviceHelper.isLock(getDevice()) && getDevice().isPaired());
    }

    @Override
    ActionListener createChangeRadioChannelsMenuItemActionListener(Device<?> device) {
        // Uses the device-generic channel-mask call, so the same listener serves the lock submenu
        // and the hub submenu.
        return action -> getInstallationViewController().changeChannelMaskInOnlineDevice(device);
    }

    @Override
    boolean isFirmwareUpgradePossible(Device<?> device) {
        // An upgrade is possible unless the connection device reports a bad UHF link strength. In
        // that case the base class disables the item and shows its tooltip.
        return !device.getConnectionDevice().getUhfLinkStrength().isBad();
    }
}
