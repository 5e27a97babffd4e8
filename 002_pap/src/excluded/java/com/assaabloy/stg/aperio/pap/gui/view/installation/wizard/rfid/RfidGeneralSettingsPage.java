/*
 * Builds one offline wizard panel that bundles the RFID setting steps for an online lock. Each
 * step comes from the lock's state when a lock is connected, and generic fallback steps are used
 * when it is not. buildSteps gathers a protocol search step, a random UID conversion step, a
 * credential cache step, a card read detection step and a BLE step, each from its own factory
 * method. When a lock is connected, isApplicable tests the same per-step conditions those
 * factories use, so a true result means the step list is non-empty. Some steps, and the BLE status
 * model, are also registered with the WizardContext.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OfflinePanelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.BleEnableStepPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.DesfireStatusListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.ExtendedBleConfigPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.ExtendedBleSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.GallagherDesfireStatusModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.layout.PageModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.cardread.CardReadDetectionFallbackStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.cardread.CardReadDetectionStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.conversion.RfidConversionFallbackStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.conversion.RfidConversionStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1.CredentialCachePhase1Applicability;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1.CredentialCachePhase1Config;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1.CredentialCachePhase1Step;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2.CredentialCachePhase2Applicability;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2.CredentialCachePhase2Config;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2.CredentialCachePhase2Step;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.search.ConfigurableRfidSearchStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.search.DefaultRfidSearchStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.RfidProtocolSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection of several pages regarding rfid settings
 */
public class RfidGeneralSettingsPage extends OfflinePanelBase {

    private static final String PANEL_ID = "RFID_GENERAL_SETTINGS_CONFIGURATION_PANEL";

    public RfidGeneralSettingsPage(WizardContext wizardContext) {
        super(PANEL_ID, buildSteps(wizardContext), wizardContext, "wizard.page.rfid-general-settings",
                "wizard.page.rfid-general-settings.description");
    }

    /**
     * With a connection this is true exactly when at least one builder condition passes. For
     * example, a lock where only CardReadDetectionStep applies yields true and a panel with one
     * step.
     */
    public static boolean isApplicable(OnlineLock lock) {
        if (isLockConnected()) {
            return ConfigurableRfidSearchStep.isApplicable(lock) ||
                    RfidConversionStep.isApplicable(lock) ||
                    CredentialCachePhase1Applicability.isApplicable(lock) ||
                    CredentialCachePhase2Applicability.isApplicable(lock) ||
                    CardReadDetectionStep.isApplicable(lock) ||
                    ExtendedBleConfigPage.isApplicable(lock);
        } else {
            // Without a connection the lock's capabilities are not checked, and the builders add
            // the search, conversion, cache and card read fallback steps unconditionally, so the
            // panel then has at least four steps.
            return true;
        }
    }

    /**
     * The order of the addAll calls fixes the order of the returned steps: search, random UID
     * conversion, credential cache, card read detection, then BLE.
     */
    private static Iterable<ChannelMaskPanel> buildSteps(WizardContext wizardContext) {
        final OnlineLock lock = wizardContext.getLock();
        Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();
        pageCollection.addAll(createSmartCacheSteps(wizardContext));
        pageCollection.addAll(createRandomUidSteps(lock));
        pageCollection.addAll(createCacheSteps(lock));
        pageCollection.addAll(createGallagherSteps(lock));
        pageCollection.addAll(createHardwareSteps(wizardContext));
        return pageCollection;
    }

    /**
     * Builds at most one RFID protocol search step and registers it with the context. A connected
     * lock gets a ConfigurableRfidSearchStep seeded with its current search order and firmware
     * version, but only if applicable. A disconnected lock gets a DefaultRfidSearchStep. A
     * connected lock that does not qualify yields an empty collection.
     */
    private static Collection<ChannelMaskPanel> createSmartCacheSteps(WizardContext wizardContext) {
        final Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();
        if (isLockConnected()) {
            OnlineLock lock = wizardContext.getLock();

            if (ConfigurableRfidSearchStep.isApplicable(lock)) {
                final ConfigurableRfidSearchStep searchPage =
                        new ConfigurableRfidSearchStep(new RfidProtocolSelection(lock.getRfidSearchOrder().get()),
                                wizardContext.getModel(), lock.getFirmwareVersion());
                pageCollection.add(searchPage);
                wizardContext.registerStep(searchPage);
            }

        } else {
            final DefaultRfidSearchStep searchPage = new DefaultRfidSearchStep(wizardContext.getModel());
            pageCollection.add(searchPage);
            wizardContext.registerStep(searchPage);
        }

        return pageCollection;
    }

    /**
     * A connected lock gets an RfidConversionStep built from its current data conversion setting,
     * but only when applicable; without a connection the fallback step is always added.
     */
    private static Collection<ChannelMaskPanel> createRandomUidSteps(OnlineLock lock) {
        Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();

        if (isLockConnected()) {

            if (RfidConversionStep.isApplicable(lock)) {
                pageCollection.add(new RfidConversionStep(lock.getRfidDataConversion()));
            }

        } else {
            pageCollection.add(new RfidConversionFallbackStep());
        }
        return pageCollection;
    }

    /**
     * Phase 1 is checked first, so a lock passing both checks gets only the phase 1 entry, and one
     * passing neither leaves the collection empty. Each entry is built from the firmware version
     * and a config read from the lock.
     */
    private static Collection<? extends ChannelMaskPanel> createCacheSteps(OnlineLock lock) {
        Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();
        if (isLockConnected()) {

            // Smart Credential Cache
            if (CredentialCachePhase1Applicability.isApplicable(lock)) {
                pageCollection.add(new CredentialCachePhase1Applicability(lock.getFirmwareVersion(), buildCacheConfig(lock)));
            } else if (CredentialCachePhase2Applicability.isApplicable(lock)) {
                pageCollection.add(new CredentialCachePhase2Applicability(lock.getFirmwareVersion(), buildDynamicCacheConfig(lock)));
            }

        } else {
            pageCollection.add(createCacheStep(lock));
        }
        return pageCollection;
    }

    /**
     * The random UID confirm mode comes from the lock when it has one; otherwise NOT_SUPPORTED is
     * passed, so the config always carries a mode.
     */
    private static CredentialCachePhase1Config buildCacheConfig(OnlineLock lock) {
        ApCmdConfCredentialCache ccc = lock.getConfCredentialCache().get();
        if (lock.hasCredentialCacheConfirmRandomUid()) {
            return CredentialCachePhase1Config.fromCache(ccc, lock.getCredentialCacheConfirmRandomUid().get());
        } else {
            return CredentialCachePhase1Config.fromCache(ccc, CredentialCacheMode.NOT_SUPPORTED);
        }
    }

    /**
     * Follows the same random UID rule as buildCacheConfig, combining the dynamic and size cache
     * settings read from the lock.
     */
    private static CredentialCachePhase2Config buildDynamicCacheConfig(OnlineLock lock) {
        ApCmdConfCredentialCacheDynamic cacheDynamic = lock.getConfCredentialCacheDynamic().get();
        ApCmdConfCredentialCacheSize cacheSize = lock.getConfCredentialCacheSize().get();

        if (lock.hasCredentialCacheConfirmRandomUid()) {
            return CredentialCachePhase2Config.fromParts(cacheDynamic,
                    cacheSize, lock.getCredentialCacheConfirmRandomUid().get());
        } else {
            return CredentialCachePhase2Config.fromParts(cacheDynamic,
                    cacheSize, CredentialCacheMode.NOT_SUPPORTED);
        }
    }

    /**
     * Called only on the disconnected path, so the choice rests on firmware version alone: phase 2
     * when the firmware supports the dynamic smart credential cache, phase 1 otherwise.
     */
    private static ChannelMaskPanel createCacheStep(Device lock) {
        if (FirmwareFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupported(lock.getFirmwareVersion())) {
            return new CredentialCachePhase2Step(lock.getFirmwareVersion());
        } else {
            return new CredentialCachePhase1Step(lock.getFirmwareVersion());
        }
    }

    /**
     * Builds the card read detection step. A connected lock that qualifies gets a step built from
     * its current setting; a disconnected lock gets the fallback step.
     */
    private static Collection<? extends ChannelMaskPanel> createGallagherSteps(OnlineLock lock) {
        Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();
        if (isLockConnected()) {
            if (CardReadDetectionStep.isApplicable(lock)) {
                pageCollection.add(new CardReadDetectionStep(lock.getCardReadDetection()));
            }
        } else {
            pageCollection.add(new CardReadDetectionFallbackStep());
        }

        return pageCollection;
    }

    private static Collection<? extends ChannelMaskPanel> createHardwareSteps(WizardContext wizardContext) {
        Collection<ChannelMaskPanel> pageCollection = new ArrayList<>();
        OnlineLock lock = wizardContext.getLock();
        if (isLockConnected()) {
            // A single status model is shared by the settings model, the listener and the page.
            // The page and the listener are both added as listeners on this model.
            GallagherDesfireStatusModel model = new GallagherDesfireStatusModel(lock);

            // BLE
            if (ExtendedBleConfigPage.isApplicable(lock)) {
                // Initial values come from the lock's current BLE enabled flag, its BLE settings
                // and the value of its BLE lock service code.
                ExtendedBleSettingsModel extendedBleSettingsModel = ExtendedBleSettingsModel.create(lock.getBleEnabled().get(),
                        lock.getBleSettings().get(),
                        lock.getBleLockServiceCode().get().getValue(),
                        model);

                DesfireStatusListener desfireStatusListener = new DesfireStatusListener(model);

                ExtendedBleConfigPage bleEnablePage = new ExtendedBleConfigPage(model, desfireStatusListener, extendedBleSettingsModel);
                pageCollection.add(bleEnablePage);
                model.addListener(bleEnablePage);
                model.addListener(desfireStatusListener);
                // The shared model, not the page, is the object registered as a step with the
                // context.
                wizardContext.registerStep(model);
            }

        } else {
            // Without a connection the BLE page depends only on firmware BLE support, so firmware
            // without it gets no BLE step.
            if (FirmwareFeature.BLE.isSupported(lock.getFirmwareVersion())) {
                pageCollection.add(new BleEnableStepPage());
            }
        }

        return pageCollection;
    }

    @Override
    public PageModel getLayout() {
        // The layout holds a single entry: this panel's id, tied to the online lock type.
        return new PageModel().add(getPanelId(), LockType.ONLINE_LOCK);
    }
}
