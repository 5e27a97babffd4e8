/*
 * Builds the right-click menu for a lock connected by USB cable, as one flat list of groups
 * separated by dividers. The base class is used without type parameters, so getDevice and getView
 * are cast to OnlineLock, ExtendedDeviceInfo, SearchConfigCardDevice and the cable view
 * controller. The device must support every one of those types.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu;

import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.SearchConfigCardDevice;
import java.awt.event.ActionListener;

public class LockPopupMenu extends AbstractDeviceMenu {
    public LockPopupMenu(OnlineLock lock, UsbCableInstallationViewController view) {
        super(lock, view);
    }

    @Override
    void addItems() {
        addConfigurationItems(this, getDevice());

        addSeparator();

        addUpdateTimeItem(this, getDevice());
        // Device info, like retrieve-all below, is enabled only while the lock is not enabled.
        add(setItemEnabled(createDeviceInfoItem(getDevice()), !((OnlineLock) getDevice()).isEnabled()));
        add(createDownloadKeyItem(getDevice()));
        add(createAuditTrailItem((ExtendedDeviceInfo) getDevice()));
        addDebugLogItem(this, (ExtendedDeviceInfo) getDevice());
        add(setItemEnabled(createRetrieveAllLogsItem(getDevice()), !((OnlineLock) getDevice()).isEnabled()));
        addSeparator();

        addChannelMaskItem(this, getDevice());

        add(createChangePhysicalLocationItem(getDevice()));

        add(createDownloadEncryptionKeyItem(getDevice()));

        addSeparator();

        addFirmwareUpgradeItems(this, getDevice());

        addSeparator();
        addDownloadKeyItem(this, (ExtendedDeviceInfo) getDevice());

        // Cast like the others, so a device that is not a SearchConfigCardDevice fails here, while
        // the menu is being built.
        addActivateSearchConfigCardItem(this, (SearchConfigCardDevice) getDevice());

        if (canConfigure()) {
            addSeparator();
            add(createRestartItem(getDevice()));
        }
        if (canManage()) {
            addEnergyCounterItem(this, getDevice());
        }
    }

    /**
     * Returns true for every lock, so isAvailable returns true for any device that can be cast to
     * OnlineLock.
     */
    boolean canUseLock(OnlineLock lock) {
        return true;
    }

    ActionListener createSelectLockAction(OnlineLock lock) {
        // Selects the lock in the cable view. createChannelMaskListener routes channel mask clicks
        // here.
        return e -> ((UsbCableInstallationViewController) getView()).selectLock(lock);
    }

    @Override
    boolean isAvailable(DeviceInfo device) {
        return canUseLock((OnlineLock) device);
    }

    @Override
    ActionListener createChannelMaskListener(DeviceInfo device) {
        return createSelectLockAction((OnlineLock) device);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}
