package com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.component.MessageMenuItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.menu.ConfigurationMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractInstallationActions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Composes common items used in popup menus for devices.
 *
 * @param <D> the type of device
 * @param <C> the controller type
 */
abstract class AbstractDeviceMenu<D extends DeviceInfo, C extends AbstractInstallationActions<?>> extends JPopupMenu {
    private final C controller;

    private final D device;

    /**
     * Create an {@link AbstractDeviceMenu} for the given device and controller.
     *
     * @param device the device
     * @param controller the controller
     */
    AbstractDeviceMenu(D device, C controller) {
        this.controller = controller;
        this.device = device;
    }

    @Override
    public void setVisible(boolean visible) {
        // Items are rebuilt on every show, so permissions, control state and stored configurations
        // are read afresh each time the menu opens.
        removeAll();
        populateMenu();
        // Population must come before super.setVisible so the popup is sized and shown with the
        // new items.
        super.setVisible(visible);
    }

    /**
     * Populate the menu. To be implemented by sub classes.
     */
    abstract void populateMenu();

    /**
     * Add common items for all configuration menu items.
     *
     * @param menu the menu
     * @param device the device
     */
    void addConfigurationItems(JComponent menu, D device) {

        // The apply submenu is added only when at least one device configuration is stored; the
        // configure item is always added.
        if (hasDeviceConfigurations()) {
            menu.add(createApplyConfigurationItem(device));
        }

        menu.add(createConfigureItem(device));
    }

    private static boolean hasDeviceConfigurations() {
        // The storage list is read here and read again when the submenu is built, so the two reads
        // can disagree if storage changes in between.
        return !ConfigurationStorage.getInstance().listDeviceConfigurationNames().isEmpty();
    }

    /**
     * Create a popup menu item for applying a device configuration.
     *
     * @param device the device
     * @return the menu item
     */
    private Component createApplyConfigurationItem(D device) {

        ConfigurationMenu applyMenu = new ConfigurationMenu(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.applyDeviceConfiguration"));

        addConfigurationNames(device, applyMenu, ConfigurationStorage.getInstance().listDeviceConfigurationNames());

        applyMenu.setName("applyConfigurationMenuItem");

        return applyMenu;
    }

    /**
     * Add menu items for all configuration names
     *
     * @param device the device
     * @param applyMenu the menu
     * @param deviceConfigNames the list of names
     */
    private void addConfigurationNames(D device, ConfigurationMenu applyMenu, List<String> deviceConfigNames) {
        for (String configName : deviceConfigNames) {
            applyMenu.add(createConfigurationItem(device, configName));
        }
    }

    /**
     * Create a menu item for applying the configuration of the given name.
     *
     * @param deviceConfigName the configuration name
     * @param device the device
     * @return the menu item
     */
    private JMenuItem createConfigurationItem(D device, String deviceConfigName) {
        JMenuItem subMenu = new JMenuItem(deviceConfigName);
        // Each item captures its own configuration name, so choosing it applies that name to this
        // device.
        subMenu.addActionListener(successEvent -> getController().applyConfiguration(device, deviceConfigName));
        return subMenu;
    }

    /**
     * Create a menu item for configuring the device, or for viewing its settings when control is not enabled.
     *
     * @param device the device
     * @return the menu item
     */
    protected JMenuItem createConfigureItem(D device) {
        JMenuItem openItem = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.configure"));

        // Control state is read while the menu is built, so the item opens configuration or
        // read-only settings as control was at that moment.
        if (ControlState.isControlEnabled()) {
            openItem.addActionListener(event -> getController().configure(device));
        } else {
            openItem.addActionListener(event -> getController().viewSettings(device));
        }

        return openItem;
    }

    /**
     * Create a device info menu item.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createDeviceInfoItem(D device) {
        JMenuItem infoItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.device-info"));
        // The device is cast to AbstractDevice, so D must really be an AbstractDevice here or a
        // ClassCastException is thrown on click.
        infoItem.addActionListener(event -> controller.showDeviceInfo((AbstractDevice) device));
        return infoItem;
    }

    /**
     * Create a menu item for showing the event log of a device.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createEventLogItem(D device) {
        JMenuItem eventLogItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.eventlog"));
        eventLogItem.addActionListener(event -> getController().showEventLog((AbstractDevice) device));
        return eventLogItem;
    }

    /**
     * Add menu item for retrieving a debug log.
     *
     * @param parent the parent menu
     * @param device the device
     */
    void addDebugLogItem(JPopupMenu parent, ExtendedDeviceInfo device) {
        addDebugLogItemTo(parent::add, device);
    }

    /**
     * Add menu item for retrieving a debug log.
     *
     * @param parent the parent menu
     * @param device the device
     */
    void addDebugLogItem(JMenu parent, ExtendedDeviceInfo device) {
        addDebugLogItemTo(parent::add, device);
    }

    private void addDebugLogItemTo(Consumer<JMenuItem> addToParent, ExtendedDeviceInfo device) {
        // The debug log item appears only for RF interface versions compatible with the debug log
        // version, and it is enabled only while the device is not enabled.
        if (device.getRfIfcVersion().isCompatibleWith(ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            addToParent.accept(setItemEnabled(createDebugLogItem(device), !device.isEnabled()));
        }
    }

    private JMenuItem createDebugLogItem(ExtendedDeviceInfo device) {
        JMenuItem debugLogItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("retrieve.debug.log"));
        debugLogItem.addActionListener(successEvent -> getController().retrieveDebugLog(device));
        return debugLogItem;
    }

    /**
     * Create a menu item for showing the audit trail.
     *
     * @param lock the lock
     * @return the menu item
     */
    JMenuItem createAuditTrailItem(ExtendedDeviceInfo lock) {
        JMenuItem auditTrailItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.audit-trail"));
        auditTrailItem.addActionListener(successEvent -> getController().showAuditTrail(lock));
        return auditTrailItem;
    }

    /**
     * Create a menu item for retrieving all logs.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createRetrieveAllLogsItem(D device) {

        JMenuItem retrieveAllLogsItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("retrieve.all.logs"));
        retrieveAllLogsItem.addActionListener(successEvent -> getController().retrieveAllLogs(device));
        return retrieveAllLogsItem;
    }

    /**
     * Add the channel mask menu item.
     *
     * @param parent the parent menu
     * @param device the device
     */
    void addChannelMaskItem(JComponent parent, D device) {

        JMenuItem changeChannelMaskItem = createChangeChannelMaskItem(device);
        // With && binding tighter than ||, this reads "(enabled and not a ComHub) or not enabled".
        // It is false only for an enabled ComHub; every other device gets an enabled item.
        JMenuItem item = setItemEnabled(changeChannelMaskItem, device.isEnabled() && !(device instanceof ComHub) || !device.isEnabled());
        parent.add(item);
    }

    /**
     * Add item for setting the energy counter.
     *
     * @param parent the parent menu
     * @param device the device info
     */
    void addEnergyCounterItem(JComponent parent, D device) {
        JMenuItem energyCounter = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("energy-counter.popupmenu.set-energy-counter"));
        // The cast means the energy counter item only works for devices that are
        // ExtendedDeviceInfo.
        energyCounter.addActionListener(e -> getController().setEnergyCounter((ExtendedDeviceInfo) device));
        parent.add(energyCounter);
    }

    /**
     * Whether or not the configuration operation is allowed.
     *
     * @return true if allowed for configuration else false
     */
    boolean canConfigure() {
        return UserSettingsStore.getInstance().getUserSettings().isConfigurationAllowed();
    }

    /**
     * Whether or not the management operation is allowed.
     *
     * @return true if allowed else false
     */
    boolean canManage() {
        return UserSettingsStore.getInstance().getUserSettings().isManagementAllowed();
    }

    /**
     * Create a menu item for changing the channel mask.
     *
     * @param device the device
     * @return the menu item
     */
    private JMenuItem createChangeChannelMaskItem(D device) {
        JMenuItem changeChannelItem = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
        changeChannelItem.addActionListener(createChannelMaskListener(device));

        return changeChannelItem;
    }

    /**
     * Create an {@link ActionListener} for the channel mask item.
     *
     * @param device the device
     * @return the action listener
     */
    abstract ActionListener createChannelMaskListener(D device);

    /**
     * Create a menu item for changing the physical location of a device.
     *
     * @param device the device info
     * @return the menu item
     */
    JMenuItem createChangePhysicalLocationItem(DeviceInfo device) {
        JMenuItem changePhysicalItem = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changePhysicalLocation"));
        changePhysicalItem.addActionListener(openEvent -> getController().changePhysicalLocation(device));
        return changePhysicalItem;
    }

    /**
     * Create a menu item for downloading an encryption key.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createDownloadEncryptionKeyItem(D device) {

        // The label names the mode opposite to the device's current one, meaning the mode the key
        // download switches towards.
        JMenuItem downloadKeyItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR
                .getMessage("button.text.comhub.popupmenu.downloadEncryptionKey", ApCmdSecurityMode.opposite(device.getState())));
        downloadKeyItem.addActionListener(successEvent -> getController().downloadEncryptionKey(device));

        return downloadKeyItem;
    }

    /**
     * Create a menu item for restarting a device.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createRestartItem(DeviceInfo device) {
        JMenuItem restartItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.restart"));
        restartItem.addActionListener(event -> getController().restart(device));
        return restartItem;
    }

    /**
     * Create menu item for resetting a comhub to its default state.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createResetToDefaultItem(DeviceInfo device) {
        JMenuItem resetToDefaultItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.hub.reset.to.default"));
        resetToDefaultItem.addActionListener(event -> getController().resetToDefault(device));
        return resetToDefaultItem;
    }

    /**
     * Add menu items for firmware upgrade.
     *
     * @param parent the parent menu
     * @param device the device
     */
    void addFirmwareUpgradeItems(JComponent parent, D device) {
        // The upgrade submenu appears only when stored upgrade configurations exist; the plain
        // upgrade item is always added.
        if (hasFirmwareUpgrades()) {
            parent.add(createFirmwareUpgradeMenu());
        }

        parent.add(createFirmwareUpgradeItem(device));
    }

    private static boolean hasFirmwareUpgrades() {
        return !ConfigurationStorage.getInstance().listFwUpgradeConfigurations().isEmpty();
    }

    private JMenuItem createFirmwareUpgradeMenu() {

        JMenu menu = new JMenu(ResourceBundlePAP.TRANSLATOR.translate("popupmenu.applyFirmwareUpgrade"));

        // Each stored configuration gets its own submenu holding an apply item and a delete item.
        for (String configName : ConfigurationStorage.getInstance().listFwUpgradeConfigurations()) {
            menu.add(createFirmwareVersionMenu(configName));
        }

        return menu;
    }

    private JMenuItem createFirmwareVersionMenu(String configName) {
        JMenu menuItem = new JMenu(configName);
        menuItem.add(createApplyFirmwareItem(configName));
        menuItem.add(createDeleteFirmwareItem(configName));
        return menuItem;
    }

    private JMenuItem createApplyFirmwareItem(String configName) {
        JMenuItem applyFirmwareVersionItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("popupmenu.applyFirmwareUpgrade.apply"));
        applyFirmwareVersionItem.addActionListener(successEvent -> {
            try {
                // The configuration is loaded on click rather than while building, so a load
                // failure shows in an error dialog instead of breaking the menu.
                FirmwareUpgradeConfiguration firmwareUpgradeConfiguration = ConfigurationStorage.getInstance().loadFwUpgradeConfiguration(configName);
                // This uses the device captured at construction, not a device passed in by the
                // caller.
                controller.installFirmware(device, firmwareUpgradeConfiguration);
            } catch (ServiceException ex) {
                new UsefulWindowUtils(null).showException(ex);
            }
        });

        return applyFirmwareVersionItem;
    }

    private JMenuItem createDeleteFirmwareItem(String configName) {
        JMenuItem deleteFirmwareVersionItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.delete"));
        deleteFirmwareVersionItem.addActionListener(successEvent -> {
            try {
                // Deleting does not rebuild this open menu; the entry disappears the next time the
                // menu is shown.
                ConfigurationStorage.getInstance().deleteFwUpgradeConfiguration(configName);
            } catch (ServiceException ex) {
                new UsefulWindowUtils(null).showException(ex);
            }
        });

        return deleteFirmwareVersionItem;
    }

    abstract boolean isEnabledFor(D device);

    private JMenuItem createFirmwareUpgradeItem(D device) {
        JMenuItem item = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.firmware-upgrade"));

        // When disabled, a tooltip explains why, but the listener is still attached as usual.
        boolean enabled = isEnabledFor(device);
        item.setEnabled(enabled);
        if (!enabled) {
            item.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("button.tooltip.firmware-upgrade"));
        }

        item.addActionListener(successEvent -> controller.upgradeFirmware(device));
        return item;
    }

    /**
     * Add item for downloading a key.
     *
     * @param parent the parent menu item
     * @param device the device
     */
    void addDownloadKeyItem(JPopupMenu parent, ExtendedDeviceInfo device) {
        addDownloadKeyItemTo(parent::add, device);
    }

    /**
     * Add item for downloading a key.
     *
     * @param parent the parent menu item
     * @param device the device
     */
    void addDownloadKeyItem(JMenu parent, ExtendedDeviceInfo device) {
        addDownloadKeyItemTo(parent::add, device);
    }

    /**
     * Add item for activating the search for config cards.
     *
     * @param parent the parent menu item
     * @param device the device
     */
    void addActivateSearchConfigCardItem(JPopupMenu parent, ExtendedDevice<?, ?> device) {
        addActivateSearchConfigCardItemTo(parent::add, device);
    }

    /**
     * Add item for activating the search for config cards.
     *
     * @param parent the parent menu item
     * @param device the device
     */
    void addActivateSearchConfigCardItem(JMenu parent, ExtendedDevice<?, ?> device) {
        addActivateSearchConfigCardItemTo(parent::add, device);
    }

    /**
     * Add item for activating the search for config cards to a parent.
     *
     * @param addToParent the consumer.
     * @param device the device
     */
    private void addActivateSearchConfigCardItemTo(Consumer<JMenuItem> addToParent, ExtendedDevice<?, ?> device) {
        if (device.hasFeature(AperioFeature.ACTIVATE_READING_CONFIG_CARD)) {
            addToParent.accept(createActivateSearchConfigCardItem(device));
        }
    }

    /**
     * Create a menu item for activating the search for config cards.
     *
     * @param device the device
     * @return the menu item
     */
    JMenuItem createActivateSearchConfigCardItem(ExtendedDevice<?, ?> device) {
        JMenuItem item = new MessageMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.online.popupmenu.activate-search-config-cards"));
        item.addActionListener(successEvent -> getController().activateSearchConfigCards(device));

        return item;
    }

    /**
     * Add resetting a comhub to its default state.
     *
     * @param parent the parent menu
     * @param device the device
     */
    void addResetToDefaultItem(JMenu parent, DeviceInfo device) {
        if (device.hasFeature(AperioFeature.RESET_TO_DEFAULT_FOR_COMHUB)) {
            parent.add(createResetToDefaultItem(device));
        }
    }

    /**
     * Execute the given {@link Consumer} with the menu item.
     *
     * @param addToParent the consumer with the menu item
     * @param device the device
     */
    private void addDownloadKeyItemTo(Consumer<JMenuItem> addToParent, ExtendedDeviceInfo device) {
        if (canDownloadKey()) {
            addToParent.accept(createDownloadKeyItem(device));
        }
    }

    private JMenuItem createDownloadKeyItem(ExtendedDeviceInfo device) {
        // The key type is the opposite of the device kind: an offline lock gets the online key and
        // any other device gets the offline key.
        String identification = device instanceof OfflineLock ? ResourceBundlePAP.TRANSLATOR.translate("text.online") : ResourceBundlePAP.TRANSLATOR.translate("text.offline");

        String text = ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.downloadEncryptionKey", identification);
        JMenuItem downloadKeyItem = new MessageMenuItem(text);
        downloadKeyItem.addActionListener(actionEvent -> getController().downloadEncryptionKey(device));

        return downloadKeyItem;
    }

    /**
     * Whether or not the download key operation is allowed.
     *
     * @return true if allowed else false
     */
    private boolean canDownloadKey() {
        // Checks the menu's own device, not the device passed to addDownloadKeyItemTo.
        ApCmdRfIfcVersion version = getDevice().getRfIfcVersion();
        return canConfigure() && supportsOnlineOfflineSwitching(version);
    }

    /**
     * Indicates if the rf firmware version supports switching online offline modes.
     *
     * @param version the rf firmware version
     * @return true if supported else false
     */
    private static boolean supportsOnlineOfflineSwitching(ApCmdRfIfcVersion version) {
        // An unsupported RF version is treated as able to switch, so the item is shown; a
        // supported version must list the switching feature.
        return !version.isSupported() || AperioFeature.ONLINE_OFFLINE_SWITCHING.isSupportedBy(version);
    }

    D getDevice() {
        return device;
    }

    C getController() {
        return controller;
    }

    /**
     * Add menu items about updating the device time.
     *
     * @param menu the menu
     * @param device the device info
     */
    void addUpdateTimeItem(JComponent menu, D device) {
        menu.add(createUpdateTimeItem(device));
        // The separator goes onto this popup itself, even when menu is some other component.
        addSeparator();
    }

    /**
     * Create a menu item for updating the device time.
     *
     * @param device the device info
     * @return the menu item
     */
    protected JMenuItem createUpdateTimeItem(DeviceInfo device) {
        JMenuItem updateTimeItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.update.time"));
        updateTimeItem.addActionListener(e -> getController().updateTime(device));
        return updateTimeItem;
    }

    /**
     * Set a menu item enable if the condition is true.
     *
     * @param item the menu item
     * @param enableIf the condition
     * @return the menu item
     */
    protected JMenuItem setItemEnabled(JMenuItem item, boolean enableIf) {
        // Returns the same item so callers can toggle it and add it in one expression.
        item.setEnabled(enableIf);
        return item;
    }
}
