/*
 * Fills the popup for an offline lock with one of two item layouts, chosen each time the menu
 * opens by isOfflineSodaEnabled. The inherited setVisible clears the menu and calls populateMenu
 * before showing it, so enabled flags, feature checks and permissions are read again on every
 * opening. Both layouts have update time, logs, key download, firmware, reset and restart items.
 * The Soda layout adds a data-retention configure item. The legacy layout instead has the
 * configuration items, identification details and a channel mask item. Clicks are forwarded to the
 * controller with the lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.MessageMenuItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractInstallationActions;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu items for locks.
 */
public class LockMenu extends AbstractDeviceMenu {

    /**
     * Create a {@link LockMenu}.
     *
     * @param item the item
     * @param view the view
     */
    public LockMenu(OfflineLock item, AbstractInstallationActions<?> view) {
        // The raw superclass type makes getDevice() return DeviceInfo, so the methods below cast
        // it back. The constructor only takes an OfflineLock, which keeps the OfflineLock casts
        // valid.
        super(item, view);
    }

    @Override
    void populateMenu() {

        if (((OfflineLock) getDevice()).isOfflineSodaEnabled()) {
            populateSodaLockMenu();
        } else {
            populateLegacyLockMenu();
        }
    }

    private void populateSodaLockMenu() {

        addDataRetentionItem(this, (ExtendedDeviceInfo) getDevice());
        addUpdateTimeItem(this, getDevice());

        // Device info, like retrieve-all-logs below, is enabled only while the lock itself is not
        // enabled.
        add(setItemEnabled(createDeviceInfoItem(getDevice()), !getDevice().isEnabled()));

        add(createEventLogItem(getDevice()));
        add(createAuditTrailItem((ExtendedDeviceInfo) getDevice()));
        addDebugLogItem(this, (ExtendedDeviceInfo) getDevice());

        add(setItemEnabled(createRetrieveAllLogsItem(getDevice()), !getDevice().isEnabled()));
        addSeparator();

        // The label names the security mode opposite to the lock's current state, via
        // ApCmdSecurityMode.opposite.
        add(createDownloadEncryptionKeyItem(getDevice()));
        addSeparator();

        addFirmwareUpgradeItems(this, getDevice());
        addSeparator();

        // Key download appears only when configuration is allowed and the lock's RF interface
        // version is either unsupported or supports online/offline switching. Config-card search
        // needs the ACTIVATE_READING_CONFIG_CARD feature.
        addDownloadKeyItem(this, (ExtendedDeviceInfo) getDevice());
        addActivateSearchConfigCardItem(this, (ExtendedDevice<?, ?>) getDevice());

        if (canConfigure()) {
            add(setItemEnabled(createResetLockToDefaultItem(), !getDevice().isEnabled()));
            addSeparator();

            add(createRestartItem(getDevice()));
        }

        if (canManage()) {
            addEnergyCounterItem(this, getDevice());
        }
    }

    private void populateLegacyLockMenu() {

        addConfigurationItems(this, getDevice());
        addSeparator();
        addUpdateTimeItem(this, getDevice());

        add(setItemEnabled(createDeviceInfoItem(getDevice()), !getDevice().isEnabled()));

        add(createEventLogItem(getDevice()));
        add(createAuditTrailItem((ExtendedDeviceInfo) getDevice()));
        addDebugLogItem(this, (ExtendedDeviceInfo) getDevice());
        add(setItemEnabled(createRetrieveAllLogsItem(getDevice()), !getDevice().isEnabled()));
        addSeparator();

        add(createIdentificationDetailsItem());
        // For a lock that is not a ComHub, the enable condition in addChannelMaskItem is true
        // whether or not the lock is enabled, so this item stays enabled. Its click runs
        // changeCard.
        addChannelMaskItem(this, getDevice());

        add(createDownloadEncryptionKeyItem(getDevice()));
        addSeparator();

        addFirmwareUpgradeItems(this, getDevice());
        addSeparator();

        addDownloadKeyItem(this, (ExtendedDeviceInfo) getDevice());
        addActivateSearchConfigCardItem(this, (ExtendedDevice<?, ?>) getDevice());

        if (canConfigure()) {
            add(setItemEnabled(createResetLockToDefaultItem(), !getDevice().isEnabled()));
            addSeparator();
            add(createRestartItem(getDevice()));
        }

        if (canManage()) {
            addEnergyCounterItem(this, getDevice());
        }
    }

    private JMenuItem createIdentificationDetailsItem() {
        JMenuItem identificationDetailsItem = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("doc.menu.lock.identification.details"));
        identificationDetailsItem.addActionListener(event -> getController().showIdentificationDetails((OfflineLock) getDevice()));
        return identificationDetailsItem;
    }

    private JMenuItem createResetLockToDefaultItem() {
        JMenuItem resetToDefaultItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.reset.to.default"));
        resetToDefaultItem.addActionListener(event -> getController().resetLockToDefault((OfflineLock) getDevice()));
        return resetToDefaultItem;
    }

    private void addDataRetentionItem(JPopupMenu parent, ExtendedDeviceInfo device) {
        addDataRetentionItemTo(parent::add, device);
    }

    private void addDataRetentionItemTo(Consumer<JMenuItem> addToParent, DeviceInfo device) {
        // Both conditions are required. Because control must already be enabled,
        // createConfigureItem wires the configure action rather than viewSettings. If either
        // condition fails, the Soda layout has no configure entry.
        if (ControlState.isControlEnabled() && AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(device.getRfIfcVersion())) {
            JMenuItem configureMenuItem = createConfigureItem(((OfflineLock) device));
            addToParent.accept(configureMenuItem);
        }
    }

    /**
     * Always true, so isEnabledFor never disables the firmware upgrade item for a lock and its
     * disabled tooltip is never set.
     */
    boolean isIdentificationAllowed(OfflineLock device) {
        return true;
    }

    ActionListener createChangeCardListener(OfflineLock device) {
        return successEvent -> getController().changeCard(device);
    }

    @Override
    boolean isEnabledFor(DeviceInfo device) {
        return isIdentificationAllowed((OfflineLock) device);
    }

    @Override
    ActionListener createChannelMaskListener(DeviceInfo device) {
        return createChangeCardListener((OfflineLock) device);
    }

    /**
     * Only delegates. Clearing and repopulating happen in the superclass before it shows the menu.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}
