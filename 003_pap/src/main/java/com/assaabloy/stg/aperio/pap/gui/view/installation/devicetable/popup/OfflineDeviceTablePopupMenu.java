/*
 * Shows the popup for an offline lock as one flat list without submenus. Separators divide it into
 * configuration, information and log retrieval, settings changes, and firmware, mode and reset
 * actions. Every item acts on the single OfflineLock given at construction and works through the
 * generic installation view controller.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.JMenuItemEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class OfflineDeviceTablePopupMenu extends AbstractDeviceTablePopupMenu<OfflineLock, InstallationViewController<?>> {
    public OfflineDeviceTablePopupMenu(OfflineLock offlineLock, InstallationViewController<?> installationViewController) {
        super(offlineLock, installationViewController);
    }

    @Override
    void addMenuItems() {
        addDeviceConfigurationMenuItems(this, getDevice());
        addSeparator();
        add(createSystemInformationMenuItem(getDevice()));
        add(createEventLogMenuItem(getDevice()));
        add(createLockAuditTrailMenuItem(getDevice()));
        // The debug log item appears only when the lock's RF interface version supports it.
        addDebugLogMenuItemIfSupported(this, getDevice());
        addSeparator();
        add(createChangeLockIdentificationMenuItem());
        addChangeRadioChannelsMenuItem(this, getDevice());
        add(createChangeSecurityModeMenuItem(getDevice()));
        addSeparator();
        add(createUpgradeFirmwareMenuItem());
        // The online/offline item is gated by both the advanced-settings preference and the
        // device's RF interface version.
        addOnlineOfflineSwitchingMenuForLockIfApplicable(this, getDevice());

        // Factory reset is offered only when advanced settings are on. The preference is read
        // again on each filling of the menu.
        if(isShowAdvancedSettingsEnabled()) {
            add(createFactoryResetMenuItem());
        }
    }

    private JMenuItem createChangeLockIdentificationMenuItem() {
        JMenuItem changeLockIdentificationMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("doc.menu.lock.identification.details"));
        // getDevice is read at click time, but it always returns the same final field given at
        // construction.
        changeLockIdentificationMenuItem.addActionListener(action -> getInstallationViewController().changeLockIdentificationDetails(getDevice()));
        return changeLockIdentificationMenuItem;
    }

    private JMenuItem createFactoryResetMenuItem() {
        JMenuItem factoryResetMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.factory.reset"));
        factoryResetMenuItem.addActionListener(e -> getInstallationViewController().performFactoryReset(getDevice()));
        return factoryResetMenuItem;
    }

    @Override
    boolean isFirmwareUpgradePossible(OfflineLock offlineLock) {
        // Always true, so for offline locks the upgrade item is never disabled and never shows the
        // explanatory tooltip.
        return true;
    }

    @Override
    ActionListener createChangeRadioChannelsMenuItemActionListener(OfflineLock offlineLock) {
        // Offline locks use the lock-specific channel-mask call, unlike the online menu's
        // device-generic call.
        return action -> getInstallationViewController().changeChannelMaskInLock(offlineLock);
    }
}
