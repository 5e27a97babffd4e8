/*
 * Builds the RFID general settings wizard page for an online lock by handing the superclass a list
 * of configuration item controllers for search order, data conversion and the credential cache.
 * When device-aware mode is on, each item is added only if its include-button controller accepts
 * the lock, and it is seeded with the value the lock currently holds. When that mode is off, a
 * plain controller is added for every item, and the cache controller is chosen by the lock's RFID
 * firmware version. The static isApplicable repeats the same device-aware checks, so callers can
 * skip the page when no item applies. The page is shown only when the selected device is an online
 * lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1.SmartCredentialCacheConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1.SmartCredentialCacheIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1.SmartCredentialCacheModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2.DynamicSmartCredentialCacheConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2.DynamicSmartCredentialCacheIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2.DynamicSmartCredentialCacheModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.dataconversion.RfidDataConversionConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.dataconversion.RfidDataConversionIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder.RfidSearchOrderConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder.RfidSearchOrderIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder.RfidSearchOrderModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;

import java.util.ArrayList;
import java.util.List;

public class RfidGeneralSettingsWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String IDENTIFIER = "RFID_GENERAL_SETTINGS_CONFIGURATION_PANEL";

    /**
     * Returns true as soon as any one of the four include-button checks accepts the lock; the
     * checks short-circuit left to right. If it returns false, createConfigurationItemControllers
     * would produce an empty list for that lock.
     */
    public static boolean isApplicable(OnlineLock lock) {// NOSONAR When device aware is disabled all panels are always added
        if (isDeviceAwareEnabled()) {
            return RfidSearchOrderIncludeButtonConfigurationItemController.isApplicable(lock) ||
                   RfidDataConversionIncludeButtonConfigurationItemController.isApplicable(lock) ||
                   SmartCredentialCacheIncludeButtonConfigurationItemController.isApplicable(lock) ||
                   DynamicSmartCredentialCacheIncludeButtonConfigurationItemController.isApplicable(lock);
        }
        else {
            return true;
        }
    }

    /**
     * Must be static because it runs inside the super(...) argument list, before this instance
     * exists. The items are added in a fixed order: search order, data conversion, then credential
     * cache. In device-aware mode the list can end up empty if nothing applies.
     */
    private static List<ConfigurationItemController> createConfigurationItemControllers(OnlineConfigurationWizardController controller) throws ServiceException {
        List<ConfigurationItemController> configurationItemControllers = new ArrayList<>();
        OnlineLock lock = controller.getLock();
        addRfidSearchOrderConfigurationItemControllerIfApplicable(configurationItemControllers, lock);
        addRfidDataConversionConfigurationItemControllerIfApplicable(configurationItemControllers, lock);
        addSmartCredentialCacheConfigurationItemControllerIfApplicable(configurationItemControllers, lock);
        return configurationItemControllers;
    }

    private static void addRfidSearchOrderConfigurationItemControllerIfApplicable(List<ConfigurationItemController> configurationItemControllers, OnlineLock lock)
            throws ServiceException {
        // Both branches add at most one controller. In device-aware mode the include-button
        // variant wraps a model built from the lock's current search order; otherwise a plain
        // controller with no lock data is used.
        if (isDeviceAwareEnabled()) {
            if (RfidSearchOrderIncludeButtonConfigurationItemController.isApplicable(lock)) {
                // The optional is read with get() without a check, so isApplicable must only
                // return true when the lock holds a search order. Otherwise get() throws.
                configurationItemControllers.add(new RfidSearchOrderIncludeButtonConfigurationItemController(new RfidSearchOrderModel(lock.getRfidSearchOrder().get())));
            }
        }
        else {
            configurationItemControllers.add(new RfidSearchOrderConfigurationItemController());
        }
    }

    private static void addRfidDataConversionConfigurationItemControllerIfApplicable(List<ConfigurationItemController> configurationItemControllers, OnlineLock lock)
            throws ServiceException {
        if (isDeviceAwareEnabled()) {
            if (RfidDataConversionIncludeButtonConfigurationItemController.isApplicable(lock)) {
                // Unlike the search order and cache, the data conversion value is passed as
                // returned by the lock, with no optional unwrapping here.
                configurationItemControllers.add(new RfidDataConversionIncludeButtonConfigurationItemController(lock.getRfidDataConversion()));
            }
        }
        else {
            configurationItemControllers.add(new RfidDataConversionConfigurationItemController());
        }
    }

    private static void addSmartCredentialCacheConfigurationItemControllerIfApplicable(List<ConfigurationItemController> configurationItemControllers,
            OnlineLock lock) throws ServiceException {
        // The else-if means at most one cache controller is added. If both the fixed and the
        // dynamic cache checks accept the lock, the fixed cache wins and the dynamic one is
        // skipped.
        if (isDeviceAwareEnabled()) {
            if (SmartCredentialCacheIncludeButtonConfigurationItemController.isApplicable(lock)) {
                configurationItemControllers
                        .add(new SmartCredentialCacheIncludeButtonConfigurationItemController(
                                SmartCredentialCacheModel.createModel(lock.getSmartCredentialCache().get())));
            }
            else if (DynamicSmartCredentialCacheIncludeButtonConfigurationItemController.isApplicable(lock)) {
                // Both the dynamic cache and its size are unwrapped without checks.
                // isApplicable must guarantee that both are present.
                configurationItemControllers
                        .add(new DynamicSmartCredentialCacheIncludeButtonConfigurationItemController(
                                DynamicSmartCredentialCacheModel.createModel(lock.getDynamicSmartCredentialCache().get()
                                        , lock.getDynamicSmartCredentialCacheSize().get())));
            }
        }
        else {
            // Non-device-aware mode still consults the lock, but only its RFID version, to pick
            // which cache editor to show.
            configurationItemControllers.add(createNonDeviceAwareSmartCredentialCacheConfigurationItemController(lock));
        }
    }

    private static ConfigurationItemController createNonDeviceAwareSmartCredentialCacheConfigurationItemController(OnlineLock lock) {
        // Example: if the lock's RFID version supports DYNAMIC_SMART_CREDENTIAL_CACHE, the dynamic
        // editor is returned; for any version without that feature, the fixed-size editor is used.
        if (AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(lock.getRfifVersion())) {
            return new DynamicSmartCredentialCacheConfigurationItemController();
        }
        else {
            return new SmartCredentialCacheConfigurationItemController();
        }
    }

    public RfidGeneralSettingsWizardPanelDescriptor(OnlineConfigurationWizardController controller) throws ServiceException {
        // Any ServiceException thrown while building the controller list propagates out of the
        // constructor, so no descriptor is created. The two strings are resource keys for the page
        // heading and its description.
        super(IDENTIFIER, createConfigurationItemControllers(controller), controller,
                "wizard.page.rfid-general-settings", "wizard.page.rfid-general-settings.description");
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Limits display to the case where the wizard's selected device is an online lock.
        return new WizardPanelDisplayConditionBuilder().addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
    }

}
