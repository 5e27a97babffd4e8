/*
 * Builds the right-click menu for a device row. The menu is emptied and refilled by populate on
 * each setVisible call, so the items reflect the stored configurations, firmware files, user
 * settings and device firmware at that moment. Subclasses decide which items appear, using the
 * factory and add helpers here. Each item's listener forwards the chosen action to the controller,
 * with the device and any name captured when the item was built. Several helpers add an item only
 * when a firmware feature, a stored-data check or a settings check passes. Others always add the
 * item but disable it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table.popup;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.RadioDevice;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.component.EllipsisMenuItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.menu.ConfigurationMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ProgressTaskContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.StoredFirmware;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.Features;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

abstract class BaseDevicePopupMenu<D extends Device, C extends ProgressTaskContext<?>> extends JPopupMenu {

    private final C controller;
    private final D device;

    BaseDevicePopupMenu(D device, C controller) {
        this.controller = controller;
        this.device = device;
    }

    /**
     * The menu is rebuilt on every call, whether it is being shown or hidden. Without removeAll,
     * each display would append a second copy of every item.
     */
    @Override
    public void setVisible(boolean b) {
        removeAll();
        populate();
        super.setVisible(b);
    }

    abstract void populate();

    /**
     * The apply-configuration submenu is added only when storage holds at least one configuration.
     * The configure item is always added.
     */
    void addDeviceItems(JComponent menu, D device) {
        if (hasConfigurations()) {
            menu.add(createApplyConfigurationMenu(device));
        }

        menu.add(createConfigureItem(device));
    }

    private static boolean hasConfigurations() {
        return !ConfigurationStorage.getInstance().getConfigurationNames().isEmpty();
    }

    /**
     * Configuration names are read from storage again here, and each one becomes its own item.
     */
    private Component createApplyConfigurationMenu(D device) {
        ConfigurationMenu menu = new ConfigurationMenu(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.applyDeviceConfiguration"));
        addConfigurationItems(device, menu, ConfigurationStorage.getInstance().getConfigurationNames());
        menu.setName("applyConfigurationMenuItem");
        return menu;
    }

    private void addConfigurationItems(D device, ConfigurationMenu menu, List<String> configurationNames) {
        for (String name : configurationNames) {
            menu.add(createConfigurationItem(device, name));
        }
    }

    private JMenuItem createConfigurationItem(D device, String name) {
        JMenuItem item = new JMenuItem(name);
        // The device and configuration name are fixed when the item is built. They are passed to
        // applyConfiguration only on click.
        item.addActionListener(event -> getController().applyConfiguration(device, name));
        return item;
    }

    protected JMenuItem createConfigureItem(D device) {
        JMenuItem item = new EllipsisMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.configure"));
        // The feature switch is read while the menu is being built. If it changes, the effect
        // shows only after the menu is rebuilt.
        if (Features.isEnabled()) {
            item.addActionListener(event -> getController().configure(device));
        } else {
            item.addActionListener(event -> getController().configureLegacy(device));
        }
        return item;
    }

    JMenuItem createDeviceInfoItem(D device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.device-info"));
        // The device is cast to ConfigurableDevice only when the item is clicked. A device of any
        // other type would throw ClassCastException at that point, not while the menu is built.
        item.addActionListener(event -> controller.showDeviceInfo((ConfigurableDevice) device));
        return item;
    }

    JMenuItem createEventLogItem(D device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.eventlog"));
        item.addActionListener(event -> getController().showEventLog((ConfigurableDevice) device));
        return item;
    }

    /**
     * The two overloads bind the menu-specific add(JMenuItem) method as a Consumer, so one helper
     * can fill both a top-level popup and a submenu.
     */
    void addDebugLogItems(JPopupMenu menu, RadioDevice device) {
        addDebugLogItem(menu::add, device);
    }

    void addDebugLogItems(JMenu menu, RadioDevice device) {
        addDebugLogItem(menu::add, device);
    }

    private void addDebugLogItem(Consumer<JMenuItem> action, RadioDevice device) {
        // The item appears only when the radio interface version supports the debug-log command. A
        // demo device still gets the item, but disabled.
        if (device.getRfIfcVersion().supports(FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            action.accept(setItemEnabled(createDebugLogItem(device), !device.isDemo()));
        }
    }

    private JMenuItem createDebugLogItem(RadioDevice device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("retrieve.debug.log"));
        item.addActionListener(e -> getController().retrieveDebugLog(device));
        return item;
    }

    JMenuItem createAuditTrailItem(RadioDevice device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.audit-trail"));
        item.addActionListener(event -> getController().showAuditTrail(device));
        return item;
    }

    JMenuItem createRetrieveAllLogsItem(D device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("retrieve.all.logs"));
        item.addActionListener(event -> getController().retrieveAllLogs(device));
        return item;
    }

    /**
     * The channel-mask item is always added, and only its enabled state varies. A non-demo device
     * is enabled. A demo device that is not physical is enabled, because demoHub is true. A demo
     * device that is physical is disabled, because both terms are false.
     */
    void addChangeChannelMask(JComponent menu, D device) {
        boolean demoLock = device.isDemo();
        boolean demoHub = demoLock && !ComHubUtils.isPhysical(device);
        boolean enable = demoHub || !device.isDemo();
        menu.add(setItemEnabled(createChangeChannelMaskItem(device), enable));
    }

    void addEnergyCounterItem(JComponent menu, D device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("energy-counter.popupmenu.set-energy-counter"));
        // The device is cast to RadioDevice only when the item is clicked.
        item.addActionListener(event -> getController().setEnergyCounter((RadioDevice) device));
        menu.add(item);
    }

    /**
     * Settings are loaded from the store on each call, so both capability checks reflect the
     * current saved settings.
     */
    boolean isOnlineCapable() {
        return UserSettingsStore.getInstance().loadSettings().isOnlineCapable();
    }

    boolean isOfflineCapable() {
        return UserSettingsStore.getInstance().loadSettings().isOfflineCapable();
    }

    private JMenuItem createChangeChannelMaskItem(D device) {
        JMenuItem item = new EllipsisMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
        // The action comes from the subclass, so the dialog it opens can depend on the device
        // type.
        item.addActionListener(createChannelMaskListener(device));
        return item;
    }

    abstract ActionListener createChannelMaskListener(D device);

    JMenuItem createChangePhysicalLocationItem(Device device) {
        JMenuItem item = new EllipsisMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changePhysicalLocation"));
        item.addActionListener(event -> getController().changePhysicalLocation(device));
        return item;
    }

    JMenuItem createDownloadEncryptionKeyItem(D device) {
        // The label includes the text that SecurityMode.describe returns for the device's security
        // mode at the time the menu is built.
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.downloadEncryptionKey",
                SecurityMode.describe(device.getSecurityMode())));
        item.addActionListener(event -> getController().downloadEncryptionKey(device));
        return item;
    }

    JMenuItem createRestartItem(Device device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.restart"));
        item.addActionListener(event -> getController().restart(device));
        return item;
    }

    JMenuItem createResetToDefaultItem(Device device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.hub.reset.to.default"));
        item.addActionListener(event -> getController().resetToDefault(device));
        return item;
    }

    /**
     * A submenu of stored firmware files is added only when at least one file exists. The upgrade
     * item is always added.
     */
    void addFirmwareMenu(JComponent menu) {
        if (hasFirmwareVersions()) {
            menu.add(createFirmwareMenu());
        }

        menu.add(createFirmwareUpgradeItem());
    }

    private static boolean hasFirmwareVersions() {
        return !ConfigurationStorage.getInstance().getFirmwareNames().isEmpty();
    }

    private JMenuItem createFirmwareMenu() {
        JMenu item = new JMenu(ResourceBundlePAP.TRANSLATOR.translate("popupmenu.applyFirmwareUpgrade"));
        for (String firmwareName : ConfigurationStorage.getInstance().getFirmwareNames()) {
            item.add(createFirmwareVersionMenu(firmwareName));
        }
        return item;
    }

    /**
     * Each stored firmware name gets its own submenu, holding an apply item and a delete item.
     */
    private JMenuItem createFirmwareVersionMenu(String name) {
        JMenu item = new JMenu(name);
        item.add(createFirmwareApplyItem(name));
        item.add(createFirmwareDeleteItem(name));
        return item;
    }

    private JMenuItem createFirmwareApplyItem(String name) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("popupmenu.applyFirmwareUpgrade.apply"));
        item.addActionListener(event -> {
            try {
                // The firmware is looked up by name when the item is clicked, not when it is
                // built. It is applied to this menu's own device, not to a device parameter. A
                // ServiceException from the lookup or the apply is shown in a dialog with no
                // parent component.
                StoredFirmware firmware = ConfigurationStorage.getInstance().getFirmware(name);
                controller.applyFirmware(device, firmware);
            } catch (ServiceException e) {
                new Dialogs(null).showException(e);
            }
        });
        return item;
    }

    private JMenuItem createFirmwareDeleteItem(String fileName) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.delete"));
        item.addActionListener(event -> {
            try {
                // The file is removed from storage. The entry drops out of the submenu the next
                // time the menu is rebuilt.
                ConfigurationStorage.getInstance().deleteFirmware(fileName);
            } catch (ServiceException e) {
                new Dialogs(null).showException(e);
            }
        });
        return item;
    }

    private JMenuItem createFirmwareUpgradeItem() {
        JMenuItem item = new EllipsisMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.firmware-upgrade"));
        // The subclass decides, for this menu's device, whether the upgrade is allowed. The
        // explanatory tooltip is set only when it is not.
        boolean enable = canUpgradeFirmware(device);
        item.setEnabled(enable);
        if (!enable) {
            item.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("button.tooltip.firmware-upgrade"));
        }
        item.addActionListener(event -> controller.upgradeFirmware(device));
        return item;
    }

    void addOnlineOfflineItems(JPopupMenu menu, RadioDevice device) {
        addOnlineOfflineItem(menu::add, device);
    }

    void addOnlineOfflineItems(JMenu menu, RadioDevice device) {
        addOnlineOfflineItem(menu::add, device);
    }

    void addActivateSearchConfigItems(JPopupMenu menu, BaseLock<?, ?> lock) {
        addActivateSearchConfigItem(menu::add, lock);
    }

    void addActivateSearchConfigItems(JMenu menu, BaseLock<?, ?> lock) {
        addActivateSearchConfigItem(menu::add, lock);
    }

    private void addActivateSearchConfigItem(Consumer<JMenuItem> action, BaseLock<?, ?> lock) {
        // The item is added only when the lock's firmware reports the activate-reading-config-card
        // feature.
        if (lock.hasFeature(FirmwareFeature.ACTIVATE_READING_CONFIG_CARD)) {
            action.accept(createActivateSearchConfigItem(lock));
        }
    }

    JMenuItem createActivateSearchConfigItem(BaseLock<?, ?> lock) {
        JMenuItem item = new EllipsisMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate("button.text.online.popupmenu.activate-search-config-cards"));
        item.addActionListener(event -> getController().activateSearchConfig(lock));
        return item;
    }

    /**
     * Only a submenu overload exists here. The item is added only when the device has the
     * reset-to-default feature for the communication hub.
     */
    void addResetToDefaultItem(JMenu menu, Device device) {
        if (device.hasFeature(FirmwareFeature.RESET_TO_DEFAULT_FOR_COMHUB)) {
            menu.add(createResetToDefaultItem(device));
        }
    }

    private void addOnlineOfflineItem(Consumer<JMenuItem> action, RadioDevice device) {
        // This check reads the interface version of this menu's own device, while the item it adds
        // acts on the device passed in.
        if (canSwitchOnlineOffline()) {
            action.accept(createDownloadKeyItem(device));
        }
    }

    private JMenuItem createDownloadKeyItem(RadioDevice device) {
        // The label shows whether the device is online or offline when the menu is built. It is
        // refreshed only on the next rebuild.
        String i18nOnlineOffline = ComHubUtils.isOnline(device)
                ? ResourceBundlePAP.TRANSLATOR.translate("text.online")
                : ResourceBundlePAP.TRANSLATOR.translate("text.offline");
        String txtLock = ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.downloadEncryptionKey",
                i18nOnlineOffline);
        JMenuItem downloadEncryptionKey = new EllipsisMenuItem(txtLock);
        downloadEncryptionKey.addActionListener(event -> getController().downloadEncryptionKey(device));
        return downloadEncryptionKey;
    }

    private boolean canSwitchOnlineOffline() {
        ApCmdRfIfcVersion version = getDevice().getRfIfcVersion();
        return isOnlineCapable() && supportsOnlineOffline(version);
    }

    abstract boolean canUpgradeFirmware(D device);

    D getDevice() {
        return device;
    }

    C getController() {
        return controller;
    }

    /**
     * An interface version that reports itself as not supported counts as capable. Only a
     * supported version is checked for the online/offline switching feature.
     */
    private static boolean supportsOnlineOffline(ApCmdRfIfcVersion version) {
        return !version.isSupported() || FirmwareFeature.ONLINE_OFFLINE_SWITCHING.isSupported(version);
    }

    /**
     * The item goes into the given menu, but the separator is always added to this popup itself,
     * not to that menu.
     */
    void addUpdateTimeItem(JComponent menu, D device) {
        menu.add(createUpdateTimeItem(device));
        addSeparator();
    }

    protected JMenuItem createUpdateTimeItem(Device device) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.update.time"));
        item.addActionListener(event -> getController().updateTime(device));
        return item;
    }

    /**
     * The same item is returned, so the enable call can be chained inside a menu.add call.
     */
    protected JMenuItem setItemEnabled(JMenuItem menuItem, boolean enabled) {
        menuItem.setEnabled(enabled);
        return menuItem;
    }
}
