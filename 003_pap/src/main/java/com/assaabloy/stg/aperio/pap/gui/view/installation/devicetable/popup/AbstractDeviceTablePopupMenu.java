/*
 * Builds a Swing right-click menu for one device row and refills it on every setVisible call, so
 * saved configurations, user preferences and device state are read again each time the menu is
 * shown or hidden. Subclasses arrange the items in addMenuItems and decide two things: how radio
 * channels are changed and whether a firmware upgrade is possible. This base class supplies
 * factory methods that each create one item with a translated label and a listener forwarding to
 * the installation view controller. The device and controller are fixed at construction and shared
 * by every listener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.control.PreferencesController;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.JMenuItemEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * DeviceType is the device every item acts on. InstallationViewControllerType lets a subclass call
 * methods of its own controller type through getInstallationViewController without casting.
 */
abstract class AbstractDeviceTablePopupMenu<DeviceType extends Device<?>, InstallationViewControllerType extends InstallationViewController<?>> extends JPopupMenu {
    /**
     * Marked transient because JPopupMenu is Serializable, which keeps the controller and device
     * out of any serialized form of the menu.
     */
    private final transient InstallationViewControllerType installationViewController;
    private final transient DeviceType device;

    AbstractDeviceTablePopupMenu(DeviceType device, InstallationViewControllerType installationViewController) {
        this.installationViewController = installationViewController;
        this.device = device;
    }

    @Override
    public void setVisible(boolean visible) {
        // Clearing first keeps items from piling up, since without it each call would append a
        // second copy of every item.
        removeAll();
        addMenuItems();
        super.setVisible(visible);
    }

    abstract void addMenuItems();

    void addDeviceConfigurationMenuItems(JComponent menu, DeviceType device) {
        // The apply submenu appears only when storage holds at least one saved configuration name,
        // so the menu never shows an empty submenu.
        if (showApplyConfigurationMenu()) {
            menu.add(createApplyConfigurationMenuItem(device));
        }

        menu.add(createConfigureMenuItem(device));
    }

    private boolean showApplyConfigurationMenu() {
        return !StorageService.getInstance().getAllDeviceConfigurationNames().isEmpty();
    }

    private JMenuItem createApplyConfigurationMenuItem(DeviceType device) {
        JMenu applyConfigurationMenuItem = new JMenu(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.applyDeviceConfiguration"));
        for (String configurationName : StorageService.getInstance().getAllDeviceConfigurationNames()) {
            applyConfigurationMenuItem.add(createConfigurationMenuItem(device, configurationName));
        }
        return applyConfigurationMenuItem;
    }

    private JMenuItem createConfigurationMenuItem(DeviceType device, String configurationName) {
        JMenuItem configurationMenuItem = new JMenuItem(configurationName);
        // The listener captures this device and configuration name, so clicking the item sends
        // exactly that saved configuration to that device.
        configurationMenuItem.addActionListener(action -> getInstallationViewController().sendSavedDeviceConfiguration(device, configurationName));
        return configurationMenuItem;
    }

    private JMenuItem createConfigureMenuItem(DeviceType device) {
        JMenuItem configureMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.configure"));

        // The choice is made when the item is built. A device-aware device first has its system
        // information retrieved before the wizard opens, and any other device opens the wizard
        // directly.
        if (DeviceAwareUtil.shouldUseDeviceAware(device)) {
            configureMenuItem.addActionListener(action -> getInstallationViewController().launchConfigurationWizardAfterRetrievingSystemInformation(device));
        } else {
            configureMenuItem.addActionListener(action -> getInstallationViewController().launchConfigurationWizard(device));
        }
        return configureMenuItem;
    }

    JMenuItem createSystemInformationMenuItem(DeviceType device) {
        JMenuItem systemInformationMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.device-info"));
        systemInformationMenuItem.addActionListener(action -> installationViewController.retrieveAndDisplayDeviceSystemInformation(device));
        return systemInformationMenuItem;
    }

    JMenuItem createEventLogMenuItem(DeviceType device) {
        JMenuItem eventLogMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.eventlog"));
        eventLogMenuItem.addActionListener(action -> getInstallationViewController().retrieveAndDisplayEventLog(device));
        return eventLogMenuItem;
    }

    void addDebugLogMenuItemIfSupported(JPopupMenu popupMenu, Lock<?> lock) {
        addDebugLogMenuItemIfSupported(popupMenu::add, lock);
    }

    void addDebugLogMenuItemIfSupported(JMenu menu, Lock<?> lock) {
        addDebugLogMenuItemIfSupported(menu::add, lock);
    }

    /**
     * Taking a Consumer lets the JPopupMenu and JMenu overloads share one compatibility check,
     * each passing its own add method. The item is added only when the lock's RF interface version
     * is compatible with the debug-log command version.
     */
    private void addDebugLogMenuItemIfSupported(Consumer<JMenuItem> menuItemConsumer, Lock<?> lock) {
        if (lock.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            menuItemConsumer.accept(createDebugLogMenuItem(lock));
        }
    }

    private JMenuItem createDebugLogMenuItem(Lock<?> lock) {
        JMenuItem debugLogMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("retrieve.debug.log"));
        debugLogMenuItem.addActionListener(action -> getInstallationViewController().retrieveAndSaveDebugLog(lock));
        return debugLogMenuItem;
    }

    JMenuItem createLockAuditTrailMenuItem(Lock<?> lock) {
        JMenuItem lockAuditTrailMenuItem = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("button.text.lock.audit-trail"));
        lockAuditTrailMenuItem.addActionListener(action -> getInstallationViewController().retrieveAndDisplayAuditTrail(lock));
        return lockAuditTrailMenuItem;
    }

    void addChangeRadioChannelsMenuItem(JComponent menu, DeviceType device) {
        menu.add(createChangeRadioChannelsMenuItem(device));
    }

    /**
     * User settings are loaded on every call rather than cached, so a changed preference takes
     * effect the next time the menu is filled.
     */
    boolean isShowAdvancedSettingsEnabled() {
        return PreferencesController.getInstance().loadUserSettings().isShowAdvancedSettingsEnabled();
    }

    private JMenuItem createChangeRadioChannelsMenuItem(DeviceType device) {
        JMenuItem changeRadioChannelsMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
        changeRadioChannelsMenuItem.addActionListener(createChangeRadioChannelsMenuItemActionListener(device));
        return changeRadioChannelsMenuItem;
    }

    abstract ActionListener createChangeRadioChannelsMenuItemActionListener(DeviceType device);

    JMenuItem createChangePhysicalLocationMenuItem(Device<?> device) {
        JMenuItem changePhysicalLocationMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changePhysicalLocation"));
        changePhysicalLocationMenuItem.addActionListener(action -> getInstallationViewController().changePhysicalLocation(device));
        return changePhysicalLocationMenuItem;
    }

    JMenuItem createChangeSecurityModeMenuItem(DeviceType device) {
        // The label shows the inverted security mode, so the item names the mode the device would
        // switch to. It uses the same one-argument template as the online/offline item.
        JMenuItem changeSecurityModeMenuItem = new JMenuItem(
                ResourceBundlePAP.TRANSLATOR.translate(
                        "button.text.comhub.popupmenu.downloadEncryptionKey",
                        ApCmdSecurityMode.invertSecurityMode(device.getSecurityMode())
                )
        );
        changeSecurityModeMenuItem.addActionListener(action -> getInstallationViewController().changeSecurityMode(device));
        return changeSecurityModeMenuItem;
    }

    JMenuItem createUpgradeFirmwareMenuItem() {
        JMenuItem upgradeFirmwareMenuItem = new JMenuItemEllipsis(ResourceBundlePAP.TRANSLATOR.translate("button.text.firmware-upgrade"));
        // Unlike the other factories, this one checks the menu's own device rather than a
        // parameter. The listener is always attached, but when an upgrade is not possible the item
        // is disabled and a tooltip tells the user why.
        boolean firmwareUpgradePossible = isFirmwareUpgradePossible(device);
        upgradeFirmwareMenuItem.setEnabled(firmwareUpgradePossible);
        if(!firmwareUpgradePossible) {
            upgradeFirmwareMenuItem.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("button.tooltip.firmware-upgrade"));
        }
        upgradeFirmwareMenuItem.addActionListener(action -> installationViewController.upgradeFirmware(device));
        return upgradeFirmwareMenuItem;
    }

    void addOnlineOfflineSwitchingMenuForLockIfApplicable(JPopupMenu popupMenu, Lock<?> lock) {
        addOnlineOfflineSwitchingMenuIfApplicable(popupMenu::add, lock);
    }

    void addOnlineOfflineSwitchingMenuForLockIfApplicable(JMenu menu, Lock<?> lock) {
        addOnlineOfflineSwitchingMenuIfApplicable(menu::add, lock);
    }

    private void addOnlineOfflineSwitchingMenuIfApplicable(Consumer<JMenuItem> menuItemConsumer, Lock<?> lock) {
        if (isOnlineOfflineSwitchingMenuApplicable()) {
            menuItemConsumer.accept(createOnlineOfflineSwitchingMenuItem(lock));
        }
    }

    private JMenuItem createOnlineOfflineSwitchingMenuItem(Lock<?> lock) {
        // The label names the target state: an offline lock offers "online", and any other lock
        // offers "offline".
        String switchTo = DeviceHelper.isOfflineLock(lock) ?
                ResourceBundlePAP.TRANSLATOR.translate("text.online") :
                ResourceBundlePAP.TRANSLATOR.translate("text.offline");

        String menuItemTitle = ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.downloadEncryptionKey", switchTo);
        JMenuItem onlineOfflineSwitchingMenuItem = new JMenuItemEllipsis(menuItemTitle);
        onlineOfflineSwitchingMenuItem.addActionListener(action -> getInstallationViewController().launchOnlineOfflineSwitchingConfirmationDialog(lock));
        return onlineOfflineSwitchingMenuItem;
    }

    /**
     * Applicability is judged from the menu's own device, not from the lock passed to the caller.
     * The item requires both the advanced-settings preference and a compatible RF interface
     * version.
     */
    private boolean isOnlineOfflineSwitchingMenuApplicable() {
        ApCmdRfIfcVersion deviceRfifVersion = getDevice().getRfifVersion();
        return isShowAdvancedSettingsEnabled() && isRfifVersionCompatible(deviceRfifVersion);
    }

    abstract boolean isFirmwareUpgradePossible(DeviceType device);

    DeviceType getDevice() {
        return device;
    }

    InstallationViewControllerType getInstallationViewController() {
        return installationViewController;
    }

    private boolean isRfifVersionCompatible(ApCmdRfIfcVersion apCmdRfIfcVersion) {
        // An undefined version counts as compatible. For example, a device with no defined RF
        // interface version gets the item whenever advanced settings are on, while a defined
        // version must support ONLINE_OFFLINE_SWITCHING.
        return !apCmdRfIfcVersion.isDefinedVersion() || AperioFeature.ONLINE_OFFLINE_SWITCHING.isSupportedBy(apCmdRfIfcVersion);
    }
}
