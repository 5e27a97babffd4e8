/*
 * Wizard step shown for online and offline locks whose firmware supports managing application
 * features and whose hardware version the stored feature bundle supports. At construction it reads
 * the selected device's PCB identity and enabled-features parameter. It builds one item per bundle
 * feature for that hardware, setting each value from the device (the mask when enabled, 0
 * otherwise). It then drops flagged features for offline locks and wraps the result in a single
 * ApplicationFeatureConfigPanel page. isApplicable tests only the firmware and the bundle;
 * createPage also requires the enabled-features parameter and throws IllegalStateException without
 * it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

public class ApplicationFeaturePanel extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String PANEL_NAME = "APPLICATION_FEATURE_CONFIGURATION_PANEL";

    public ApplicationFeaturePanel(final ConfigurationWizardController<?> wizard) throws ServiceException {
        // createPage runs before the superclass constructor, so any exception it throws aborts
        // construction.
        super(PANEL_NAME, Collections.singletonList(createPage(wizard.getDevice())), wizard, "wizard.page.application-features-configuration", "wizard.page.application-features-configuration.description");
    }

    public static boolean isApplicable(Lock<?> device) throws ServiceException {
        // The checks run in order and stop at the first false one, so the bundle is loaded from
        // storage only when the first two pass.
        return isDeviceAwareEnabled()
                && AperioFeature.MANAGE_APPLICATION_FEATURES.isSupportedBy(device.getRfifVersion())
                && hasFeatureBundle(device);
    }

    private static boolean hasFeatureBundle(Lock<?> device) throws ServiceException {
        final Optional<ApplicationFeatureData> bundle = StorageService.getInstance().loadApplicationFeatureData();
        // An absent bundle means the step does not apply, rather than causing an error. A lock
        // without the hardware parameter is tested as PcbIdentity.UNDEFINED.
        return bundle.isPresent() && bundle.get().supports(extendedHwVersion(device));
    }

    private static PcbIdentity extendedHwVersion(Lock<?> device) {
        final Optional<ApCmdExtendedHwVersion> hwVersion = device.getParameter(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, ApCmdExtendedHwVersion.class);
        if (hwVersion.isPresent()) {
            return hwVersion.get().getPcbIdentity();
        }
        // Fallback used when the lock has not reported its extended hardware version; bundle
        // lookups then use UNDEFINED.
        return PcbIdentity.UNDEFINED;
    }

    private static ConfigurationItemController createPage(Device<?> updateDevice) throws ServiceException {
        // Stops here unless a feature bundle is stored; the message supplier is only evaluated for
        // the failure case.
        final ApplicationFeatureData bundle = Preconditions.requirePresent(StorageService.getInstance().loadApplicationFeatureData(), () -> "No application feature file loaded");
        final Lock<?> device = extendedInfoOf(updateDevice);
        PcbIdentity hwVersion = extendedHwVersion(device);
        final ApplicationFeatureGroup group = createGroup(updateDevice, bundle.featuresFor(hwVersion), getEnabledFeatures(device), hwVersion);
        // showWarning is always false here. The offline flag makes the config panel drop flagged
        // features again when it rebuilds its page group from the bundle.
        return new ApplicationFeatureConfigPanel(group, false, updateDevice instanceof OfflineLock);
    }

    private static Lock<?> extendedInfoOf(Device<?> updateDevice) {
        // Only OfflineLock and OnlineLock are handled; any other non-null device fails the cast
        // with ClassCastException.
        if(updateDevice instanceof OfflineLock) {
            return ((OfflineLock) updateDevice);
        } else {
            return ((OnlineLock) updateDevice);
        }
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Limits display to online and offline locks, the same two device types that
        // extendedInfoOf accepts.
        return new WizardPanelDisplayConditionBuilder().addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK, DeviceCompatibility.OFFLINE_LOCK);
    }

    private static ApplicationFeatureGroup createGroup(Device<?> updateDevice, Iterable<AppFeature> featureCodes, Optional<ApCmdEnabledApplicationFeatures> enabledFeatures, PcbIdentity hwVersion) {
        final Collection<WizardFeatureItem> items = createItems(featureCodes, enabledFeatures);
        // Offline locks lose their flagged features here, before the group reaches the config
        // panel.
        final Collection<WizardFeatureItem> actualItems = updateDevice instanceof OfflineLock  ? removeFlagged(items) : items;
        return new ApplicationFeatureGroup(actualItems, enabledFeatures, hwVersion);
    }

    private static Collection<WizardFeatureItem> removeFlagged(Collection<WizardFeatureItem> items) {
        return items.stream().filter(item -> !item.getFeature().isFlagged()).collect(Collectors.toList());

    }

    private static Collection<WizardFeatureItem> createItems(Iterable<AppFeature> featureCodes, Optional<ApCmdEnabledApplicationFeatures> enabledFeatures) {
        final Collection<WizardFeatureItem> items = new ArrayList<>();
        // Without the lock's enabled-features parameter no item can take a device value, so
        // building stops with IllegalStateException.
        ApCmdEnabledApplicationFeatures features = enabledFeatures.orElseThrow(() -> new IllegalStateException("Configuration in device is not set"));

        for (AppFeature feature : featureCodes) {
            items.add(createItem(feature, features));
        }

        return items;
    }

    private static WizardFeatureItem createItem(AppFeature feature, ApCmdEnabledApplicationFeatures features) {
        final ApCmdEnabledApplicationFeaturesBitMask appFeature = ApCmdEnabledApplicationFeaturesBitMask.parseBits(new ApCmdU32(feature.getMask())).iterator().next();
        // If the feature is enabled on the lock, the bundle entry is kept as it is. Otherwise its
        // value is zeroed, which the group reads as disabled; for example, a mask of 0x2 that is
        // not set on the lock gives AppFeature(name, 0x2, 0). The key comes from the first parsed
        // bit.
        return features.isFeatureEnabled(appFeature) ? new WizardFeatureItem(feature, appFeature.getMessageKey())
                : new WizardFeatureItem(new AppFeature(feature.getName(), feature.getMask(), 0), appFeature.getMessageKey());
    }

    private static Optional<ApCmdEnabledApplicationFeatures> getEnabledFeatures(final Lock<?> device) {
        // The parameter is read only when the firmware allows writing it and the lock has reported
        // it; otherwise the result is empty, which createItems rejects.
        if (AperioFeature.ENABLED_APPLICATION_FEATURES_WRITABLE.isSupportedBy(device.getRfifVersion()) &&
                device.isParameterPresent(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)) {
            return device.getParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
        }
        return Optional.empty();
    }
}
