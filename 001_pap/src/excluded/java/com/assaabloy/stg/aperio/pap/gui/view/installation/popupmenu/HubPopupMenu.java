/*
 * Builds the right-click menu for a device in the USB radio installation view. A lock gets a
 * submenu of lock actions. A hub, or a lock with a pending update, gets a hub submenu. Most items
 * call back into the view controller, which does the work. Some items are added or enabled only
 * when the device state, the caller's permissions (canConfigure, canManage) or the firmware
 * features allow it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceSelection;
import com.assaabloy.stg.aperio.pap.gui.util.component.MessageMenuItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class HubPopupMenu extends AbstractDeviceMenu<DeviceInfo, UsbRadioInstallationViewController> {
    public HubPopupMenu(DeviceInfo device, UsbRadioInstallationViewController view) {
        super(device, view);
    }

    @Override
    void addItems() {
        // Checked separately from hasUpgradeOptions, so a lock with a pending update passes both
        // checks and gets both submenus.
        if (getDevice() instanceof Lock) {
            add(createLockMenu());
        }

        if (hasUpgradeOptions()) {
            addHubItems();
        }
    }

    private JMenu createLockMenu() {
        // The lock and its hub, when there is one, are resolved once through DeviceSelection, and
        // that selection is shared by the unpair item.
        var selection = new DeviceSelection(getDevice());
        var menu = new JMenu(selection.getLock().getFirmwareName());

        addLockItems(menu, selection);
        return menu;
    }

    private void addLockItems(final JMenu menu, final DeviceSelection selection) {
        var lock = selection.getLock();

        addHeader(menu, lock);
        addUpdateTimeItem(menu, lock);
        // Device info can be opened only while the lock is not enabled. The same rule applies to
        // retrieving all logs below.
        menu.add(setItemEnabled(createDeviceInfoItem(lock), !lock.isEnabled()));
        menu.add(createDownloadKeyItem(lock));
        menu.add(createAuditTrailItem(lock));
        addDebugLogItem(menu, lock);
        menu.add(setItemEnabled(createRetrieveAllLogsItem(lock), !lock.isEnabled()));
        menu.addSeparator();
        addChannelMaskItem(menu, lock);
        menu.add(createChangePhysicalLocationItem(lock));
        menu.add(createDownloadEncryptionKeyItem(lock));
        // Unpairing is offered only for a lock with a pending update that also has a hub, because
        // the item text and action need both.
        if (lock.hasPendingUpdate() && selection.hasComHub()) {
            menu.addSeparator();
            menu.add(createUnpairItem(selection));
        }
        addDownloadKeyItem(menu, lock);
        addActivateSearchConfigCardItem(menu, lock);
        if (canConfigure()) {
            menu.addSeparator();
            menu.add(createRestartItem(lock));
        }
        if (canManage()) {
            // Passes the popup's device, not the lock from the selection, as do the firmware
            // upgrade items below.
            addEnergyCounterItem(menu, getDevice());
        }
        addFirmwareUpgradeItems(menu, getDevice());
    }

    void addHubItems() {
        // Items are built from a snapshot cast to ComHub, so each action captures the hub state at
        // the time the menu was built.
        var hub = ((ComHub) getDevice().snapshot());

        var menu = createHubMenu(hub);

        addHeader(menu, hub);

        addPairLockItem(menu, hub);
        menu.add(setItemEnabled(createDeviceInfoItem(hub), !hub.isEnabled()));
        addEventLogItems(menu, hub);
        menu.addSeparator();

        addChannelMaskItem(menu, hub);

        menu.add(createChangeEacAddressItem(hub));
        menu.add(createChangePhysicalLocationItem(hub));
        menu.add(createDownloadEncryptionKeyItem(hub));
        addSwitchComHubItem(menu, hub);

        if (canConfigure()) {
            addResetToDefaultItem(menu, hub);
        }

        addFirmwareUpgradeItems(menu, hub);

        // The submenu is attached only after all its items are added.
        add(menu);
    }

    private void addSwitchComHubItem(JMenu menu, ComHub hub) {
        // Three gates must all pass. The hub's RF interface version must support switching, the
        // main hardware version parameter must be present, and the board must be a switchable 52
        // or 53 family revision.
        if (AperioFeature.SWITCH_COMHUB.isSupportedBy(hub.getRfIfcVersion())) {
            var hwVersion = getHwVersion(hub);

            if (hwVersion != null) {
                var pcbId = hwVersion.getPcbId();

                if (isSwitchableHub(pcbId, hwVersion.getReserved1())) {
                    menu.add(createSwitchComHubItem(hub, hwVersion, getSwitchTarget(pcbId)));
                }
            }
        }
    }

    private boolean isSwitchableHub(ApCmdPcbId pcbId, ApCmdU8 reserved1) {
        return isHub52Family(pcbId) && isLegacyRevision(reserved1);
    }

    private boolean isLegacyRevision(ApCmdU8 reserved1) {
        // A value of 5 or less counts as a legacy revision. For example, 5 passes and 6 fails.
        return reserved1.getValue() <= 5;
    }

    private boolean isHub52Family(ApCmdPcbId pcbId) {
        return ApCmdPcbId.APERIO_HUB_52 == pcbId
                || ApCmdPcbId.APERIO_HUB_52_ADV == pcbId
                || ApCmdPcbId.APERIO_HUB_53 == pcbId;
    }

    private ApCmdPcbId getSwitchTarget(ApCmdPcbId pcbId) {
        // Maps each board to the other family member. A 52 or 52 ADV hub switches to 53, and any
        // other board switches to 52 ADV. Through isSwitchableHub only a 53 reaches that second
        // branch.
        return (ApCmdPcbId.APERIO_HUB_52 == pcbId || ApCmdPcbId.APERIO_HUB_52_ADV == pcbId)
                ? ApCmdPcbId.APERIO_HUB_53
                : ApCmdPcbId.APERIO_HUB_52_ADV;
    }

    private ApCmdHwVersion getHwVersion(ComHub hub) {
        // A null parameter is passed on unchanged, and addSwitchComHubItem then skips the item.
        return (ApCmdHwVersion) hub.getParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION);
    }

    JMenu createHubMenu(ComHub hub) {
        return new JMenu(hub.getFirmwareName());
    }

    void addHeader(final JMenu menu, final DeviceInfo device) {
        addConfigurationItems(menu, device);
        menu.addSeparator();
    }

    void addPairLockItem(JMenu menu, ComHub hub) {
        // The pair item and its separator are added together, so a full hub gets neither.
        if (hub.canPairMore()) {
            menu.add(createPairLockItem(hub));
            menu.addSeparator();
        }
    }

    private JMenuItem createPairLockItem(ComHub hub) {
        var item = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.pairLock",
                        ResourceBundlePAP.TRANSLATOR.translate("lockorsensor")));
        // Starts installing a new device on this hub through the view.
        item.addActionListener(e -> getView().startInstallation(hub));
        return item;
    }

    private JMenuItem createUnpairItem(DeviceSelection selection) {
        var item = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.popupmenu.unpairLock",
                        selection.getLock().getLocalizedName(),
                        selection.getComHub().getLocalizedName()));
        item.addActionListener(e -> getView().unpairLock(selection.getLock()));
        return item;
    }

    private JMenuItem createChangeEacAddressItem(ComHub hub) {
        var item = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("configuration.change-eac-address"));
        item.addActionListener(e -> getView().changeEacAddress(hub));
        return item;
    }

    private JMenuItem createSwitchComHubItem(ComHub hub, ApCmdHwVersion hwVersion, ApCmdPcbId switchTo) {
        var item = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.switch.comhub", switchTo.toString()));

        // The hardware version and target are fixed when the menu is built and are not read again
        // when the item is clicked.
        item.addActionListener(e -> getView().switchComHub(hub, hwVersion, switchTo));
        return item;
    }

    private boolean hasUpgradeOptions() {
        // True for any hub, and for a lock only when it has a pending update.
        return getDevice() instanceof ComHub || (getDevice() instanceof Lock && getDevice().hasPendingUpdate());
    }

    @Override
    ActionListener createChannelMaskListener(final DeviceInfo device) {
        // Channel mask changes on this menu first go through the view's security mode check.
        return e -> getView().requireSecurityMode(device);
    }

    @Override
    boolean isAvailable(DeviceInfo device) {
        // Reads the state from a fresh snapshot, so a device that is currently busy is reported as
        // unavailable.
        return !device.snapshot().getState().isBusy();
    }

    private void addEventLogItems(JMenu menu, DeviceInfo device) {
        // Event log items appear only when the RF interface version supports RS485 event logs.
        // Retrieve-all is additionally disabled while the device is enabled.
        if (AperioFeature.EVENT_LOG_FOR_RS485.isSupportedBy(device.getRfIfcVersion())) {
            menu.add(createEventLogItem(device));
            menu.add(setItemEnabled(createRetrieveAllLogsItem(device), !device.isEnabled()));
        }
    }
}
