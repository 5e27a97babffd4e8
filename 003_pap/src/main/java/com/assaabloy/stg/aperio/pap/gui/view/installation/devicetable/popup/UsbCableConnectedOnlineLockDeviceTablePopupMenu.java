/*
 * Builds the context menu for an online lock in the device table, where the installation is driven
 * through a USB cable controller. The parent class supplies the item factories and helpers. This
 * subclass sets their order in four groups split by separators: configuration, diagnostics and
 * logs, radio/location/security changes, then firmware and online/offline switching. It also
 * answers two hooks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;

import java.awt.event.ActionListener;

public class UsbCableConnectedOnlineLockDeviceTablePopupMenu extends AbstractDeviceTablePopupMenu<OnlineLock, UsbCableInstallationViewController> {

    public UsbCableConnectedOnlineLockDeviceTablePopupMenu(final OnlineLock lock, final UsbCableInstallationViewController installationViewController) {
        super(lock, installationViewController);
    }

    @Override
    void addMenuItems() {
        addDeviceConfigurationMenuItems(this, getDevice());
        addSeparator();
        add(createSystemInformationMenuItem(getDevice()));
        add(createEventLogMenuItem(getDevice()));
        // The explicit Lock cast is needed because the audit trail, debug log and online/offline
        // helpers are declared with a Lock parameter.
        add(createLockAuditTrailMenuItem((Lock) getDevice()));
        addDebugLogMenuItemIfSupported(this, (Lock) getDevice());
        addSeparator();
        addChangeRadioChannelsMenuItem(this, getDevice());
        add(createChangePhysicalLocationMenuItem(getDevice()));
        add(createChangeSecurityModeMenuItem(getDevice()));
        addSeparator();
        add(createUpgradeFirmwareMenuItem());
        addOnlineOfflineSwitchingMenuForLockIfApplicable(this, (Lock) getDevice());
    }

    @Override
    boolean isFirmwareUpgradePossible(final OnlineLock lock) {
        // Unconditionally true, so the lock argument is never inspected for this menu type.
        return true;
    }

    @Override
    ActionListener createChangeRadioChannelsMenuItemActionListener(final OnlineLock lock) {
        // The channel mask change is delegated to the installation view controller when the item
        // is clicked, not when the listener is built.
        return action -> getInstallationViewController().changeChannelMaskInLock(lock);
    }
}
