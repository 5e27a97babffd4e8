/*
 * Decides whether the lock body type wizard step applies to an online lock and builds that step
 * preset to the lock's current body type. The lock's secure hardware version is read from the
 * device, matched against the body types in the stored lock body type data, and turned into a
 * LockBodyTypeOption together with the lock's battery and feature readings, which a
 * LockBodyTypeStep then offers. A lock without a hardware version gets the unassigned type, and a
 * version missing from the stored data gets the undefined type with a warning.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.lockbody.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.SecureLockBodyType;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.Optional;

public class LockBodyTypePanel extends CompositeWizardPanel {

    private static final String PANEL_NAME = "LOCK_BODY_TYPE_CONFIGURATION_PANEL";

    public LockBodyTypePanel(final OnlineWizard wizard) {
        super(PANEL_NAME, createPage(wizard.getOnlineLock()), wizard, "wizard.page.lock-body-type-configuration",
            "wizard.page.lock-body-type-configuration.description");
    }

    /**
     * All three conditions must hold: isSupported, non-legacy firmware, and a hardware version
     * whose device type matches a stored product.
     */
    public static boolean isApplicable(final OnlineLock onlineLock) {
        return isSupported()
            && !onlineLock.getFirmwareVersion().isLegacy()
            && isKnownHwVersion(onlineLock);
    }

    /**
     * False when the lock reports no secure hardware version or no lock body type data is stored.
     * Otherwise the device type's text is searched for each stored product name, and any substring
     * hit counts as known.
     */
    private static boolean isKnownHwVersion(final ExtendedDeviceInfo onlineLock) {
        final Optional<ApCmdExtendedSecureHwVersion> maybeHwVersion = onlineLock.getSecureHwVersion();
        if (maybeHwVersion.isPresent()) {
            final Optional<LockBodyTypeData> maybeLockBodyTypeData = ConfigurationStorage.getInstance().loadLockBodyTypeData();
            if (maybeLockBodyTypeData.isPresent()) {
                final ExtendedDeviceType type = maybeHwVersion.get().getExtendedDeviceType();
                for (final String product : maybeLockBodyTypeData.get().getProducts()) {
                    if (type.toString().contains(product)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Unassigned locks skip the stored data entirely. For other locks the stored data must be
     * present; the first body type whose type code, as a 16-bit value, equals the lock's hardware
     * version id becomes the preset option. With no match the undefined type is used and the step
     * shows a warning.
     */
    private static ConfigurationPageItem createPage(final OnlineLock onlineLock) {
        final SecureLockBodyType hwVersion = readHwVersion(onlineLock);
        final Optional<ApCmdExtendedConfBattery> battery = onlineLock.getExtendedConfBattery();
        if (SecureLockBodyType.UNASSIGNED.equals(hwVersion)) {
            return createStepPage(createOption(hwVersion, LockBodyType.UNASSIGNED, battery, readFeatures(onlineLock)), false);
        } else {
            final LockBodyTypeData data = Preconditions.requirePresent(ConfigurationStorage.getInstance()
                .loadLockBodyTypeData(), () -> "no lock body type file loaded" + hwVersion.getId());
            for (final LockBodyType type : data.getBodyTypes()) {
                if (hwVersion.getId().equals(new ApCmdU16(type.getTypeCode()))) {
                    return createStepPage(createOption(hwVersion, type, battery, readFeatures(onlineLock)), false);
                }
            }
            return createStepPage(createOption(hwVersion, LockBodyType.UNDEFINED, battery, readFeatures(onlineLock)), true);
        }
    }

    private static ConfigurationPageItem createStepPage(final LockBodyTypeOption option, final boolean warning) {
        return new LockBodyTypeStep(option, warning);
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder().addLockTypeCondition(getPanelName(), LockType.ONLINE_LOCK);
    }

    /**
     * Falls back to UNASSIGNED when the lock reports no secure hardware version, which sends
     * createPage down its unassigned branch.
     */
    private static SecureLockBodyType readHwVersion(final ExtendedDeviceInfo onlineLock) {
        SecureLockBodyType hwVersion = SecureLockBodyType.UNASSIGNED;
        final Optional<ApCmdExtendedSecureHwVersion> maybeSecureHwVersion = onlineLock.getSecureHwVersion();
        if (maybeSecureHwVersion.isPresent()) {
            hwVersion = maybeSecureHwVersion.get().getLockBodyType();
        }
        return hwVersion;
    }

    private static LockBodyTypeOption createOption(final SecureLockBodyType hwVersion,
        final LockBodyType lockBodyType,
        final Optional<ApCmdExtendedConfBattery> maybeBattery,
        final Optional<ApCmdEnabledApplicationFeatures> maybeFeatures) {
        return new LockBodyTypeOption(hwVersion, lockBodyType, maybeBattery, maybeFeatures);
    }

    /**
     * Features are passed on only when the firmware can have them written; otherwise the option
     * gets no features and no feature command is produced.
     */
    private static Optional<ApCmdEnabledApplicationFeatures> readFeatures(final OnlineLock onlineLock) {
        if (FirmwareFeature.ENABLED_APPLICATION_FEATURES_WRITABLE.isSupportedBy(onlineLock.getFirmwareVersion())) {
            return onlineLock.getEnabledApplicationFeatures();
        } else {
            return Optional.empty();
        }
    }

}
