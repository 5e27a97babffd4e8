package com.assaabloy.stg.aperio.pap.gui.view.installation.table.popup;

import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.RadioDevice;
import com.assaabloy.stg.aperio.pap.gui.util.component.EllipsisMenuItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ProgressTaskContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.Features;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A raw type, so the device and controller are handled as Device and ProgressTaskContext, with
 * casts where needed.
 */
public class LockPopupMenu extends BaseDevicePopupMenu {

    public LockPopupMenu(ComHub comHub, ProgressTaskContext<?> controller) {
        super(comHub, controller);
    }

    @Override
    void populate() {
        // Whether the lock has an access decision timeout selects between the configurable menu
        // and the legacy menu.
        if (((ComHub) getDevice()).hasLockAccessDecisionTimeOut()) {
            populateConfigurable();
        } else {
            populateLegacy();
        }
    }

    private void populateConfigurable() {
        // A configure item appears here only when the feature flag is enabled and the firmware
        // supports a data retention period.
        addDataRetentionItems(LockPopupMenu.this, (RadioDevice) getDevice());

        addUpdateTimeItem(LockPopupMenu.this, getDevice());

        add(setItemEnabled(createDeviceInfoItem(getDevice()), !getDevice().isDemo()));
        add(createEventLogItem(getDevice()));
        add(createAuditTrailItem((RadioDevice) getDevice()));

        addDebugLogItems(LockPopupMenu.this, (RadioDevice) getDevice());
        add(setItemEnabled(createRetrieveAllLogsItem(getDevice()), !getDevice().isDemo()));

        addSeparator();
        add(createDownloadEncryptionKeyItem(getDevice()));

        addSeparator();
        addFirmwareMenu(LockPopupMenu.this);

        addSeparator();
        addOnlineOfflineItems(LockPopupMenu.this, (RadioDevice) getDevice());
        addActivateSearchConfigItems(LockPopupMenu.this, (BaseLock<?, ?>) getDevice());

        // Reset and restart are offered only in online-capable mode; reset is disabled for demo
        // locks.
        if (isOnlineCapable()) {
            add(setItemEnabled(createResetLockToDefaultItem(), !getDevice().isDemo()));

            addSeparator();
            add(createRestartItem(getDevice()));
        }
        // The energy counter item is shown only in offline-capable mode.
        if (isOfflineCapable()) {
            addEnergyCounterItem(LockPopupMenu.this, getDevice());
        }
    }

    private void populateLegacy() {
        addDeviceItems(LockPopupMenu.this, getDevice());

        addSeparator();
        addUpdateTimeItem(LockPopupMenu.this, getDevice());

        add(setItemEnabled(createDeviceInfoItem(getDevice()), !getDevice().isDemo()));
        add(createEventLogItem(getDevice()));
        add(createAuditTrailItem((RadioDevice) getDevice()));

        addDebugLogItems(LockPopupMenu.this, (RadioDevice) getDevice());
        add(setItemEnabled(createRetrieveAllLogsItem(getDevice()), !getDevice().isDemo()));
        addSeparator();
        // Only the legacy menu has identification details and change channel mask.
        add(createIdentificationDetailsItem());
        addChangeChannelMask(LockPopupMenu.this, getDevice());
        add(createDownloadEncryptionKeyItem(getDevice()));

        addSeparator();
        addFirmwareMenu(LockPopupMenu.this);

        addSeparator();
        addOnlineOfflineItems(LockPopupMenu.this, (RadioDevice) getDevice());
        addActivateSearchConfigItems(LockPopupMenu.this, (BaseLock<?, ?>) getDevice());

        if (isOnlineCapable()) {
            add(setItemEnabled(createResetLockToDefaultItem(), !getDevice().isDemo()));

            addSeparator();
            add(createRestartItem(getDevice()));
        }
        if (isOfflineCapable()) {
            addEnergyCounterItem(LockPopupMenu.this, getDevice());
        }
    }

    private JMenuItem createIdentificationDetailsItem() {
        JMenuItem item = new EllipsisMenuItem(ResourceBundlePAP.TRANSLATOR.translate("doc.menu.lock.identification.details"));
        item.addActionListener(event -> getController().showIdentificationDetails((ComHub) getDevice()));
        return item;
    }

    private JMenuItem createResetLockToDefaultItem() {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.reset.to.default"));
        item.addActionListener(event -> getController().resetLockToDefault((ComHub) getDevice()));
        return item;
    }

    private void addDataRetentionItems(JPopupMenu menu, RadioDevice device) {
        addDataRetentionItem(menu::add, device);
    }

    private void addDataRetentionItem(Consumer<JMenuItem> action, Device device) {
        if (Features.isEnabled() && FirmwareFeature.DATA_RETENTION_PERIOD.isSupported(device.getRfIfcVersion())) {
            action.accept(createConfigureItem(ComHubUtils.toDevice(device)));
        }
    }

    boolean isConfigurable(ComHub cachedComHub) {
        // Always true, so firmware upgrade is always enabled for locks.
        return true;
    }

    ActionListener createResetListener(ComHub lock) {
        return event -> getController().resetLock(lock);
    }

    @Override
    boolean canUpgradeFirmware(Device comHub) {
        return isConfigurable((ComHub) comHub);
    }

    @Override
    ActionListener createChannelMaskListener(Device comHub) {
        return event -> getController().changeChannelMaskInLock((ComHub) comHub);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
}
