/*
 * Assembles the RFID general settings wizard page from a fixed sequence of sub-pages built from
 * the wizard's current online lock. When the static isSupported() check passes, each sub-page is
 * added only if the lock reports support for it, and its editor is seeded with the lock's current
 * values. Otherwise every group adds a legacy step that takes no lock data. Building the search
 * order page also registers it with the wizard, so creating this panel changes the wizard as well
 * as returning pages.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.cardreaddetection.CardDetectionSetupStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.cardreaddetection.CardDetectionStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.conversion.RfidConversionEditStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.conversion.RfidConversionStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1.CredentialCacheConfigPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1.CredentialCacheSettings;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1.DefaultCredentialCachePage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic.CredentialCacheConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic.CredentialCacheEditStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic.CredentialCacheStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.RfidSearchModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.RfidSearchOrderSetupStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.RfidSearchOrderStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback.UidFallbackModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback.UidFallbackPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback.UidFallbackStepPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A composite panel whose children are chosen once, at construction, from the lock held by the
 * wizard configuration.
 */
public class RfidGeneralSettingsPage extends CompositeWizardPanel {

    private static final String PANEL_NAME = "RFID_GENERAL_SETTINGS_CONFIGURATION_PANEL";

    /**
     * The sub-pages are built in a static helper because they must exist before the super
     * constructor runs; that helper also calls registerSearchOrderStep on the configuration.
     */
    public RfidGeneralSettingsPage(final OnlineWizard configuration) {
        super(PANEL_NAME, buildPages(configuration), configuration, "wizard.page.rfid-general-settings", "wizard.page.rfid-general-settings.description");
    }

    /**
     * Reports whether the page has anything to show. With isSupported() true, it is applicable
     * when at least one of the six sub-page checks accepts the lock, matching the conditions
     * buildPages uses.
     */
    public static boolean isApplicable(final OnlineLock lock) {
        if (isSupported()) {
            return RfidSearchOrderSetupStep.isApplicable(lock)
                    || RfidConversionEditStep.supports(lock)
                    || CredentialCacheConfigPage.isSupported(lock)
                    || CredentialCacheEditStep.supports(lock)
                    || UidFallbackStepPage.isApplicable(lock)
                    || CardDetectionSetupStep.isApplicable(lock);
        } else {
            // In the legacy case every build method adds a page without checking the lock, so the
            // page is never empty.
            return true;
        }
    }

    /**
     * Page order is fixed by these calls: search order, UID fallback, RFID conversion, credential
     * cache, then card detection. Each helper returns an empty collection when its feature does
     * not apply, so only supported pages are added.
     */
    private static Iterable<ConfigurationPageItem> buildPages(final OnlineWizard configuration) {
        final OnlineLock lock = configuration.getLock();

        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        // Despite its name, buildCachePages builds the RFID search order step; it takes the whole
        // configuration because it needs the wizard context and the registration call.
        pages.addAll(buildCachePages(configuration));
        pages.addAll(buildModePages(lock));
        pages.addAll(buildRandomUidPages(lock));
        pages.addAll(buildDynamicCachePages(lock));
        pages.addAll(buildAdditionalPages(lock));
        return pages;
    }

    /**
     * Builds the UID fallback page: the step version seeded from the lock when applicable, or the
     * legacy UidFallbackPage otherwise.
     */
    private static Collection<? extends ConfigurationPageItem> buildModePages(final OnlineLock lock) {
        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (isSupported()) {
            if (UidFallbackStepPage.isApplicable(lock)) {
                // A lock that passes isApplicable but has no DESFire UID fallback value is
                // rejected by Validate.notNull instead of producing an empty model.
                pages.add(new UidFallbackStepPage(UidFallbackModel.of(Validate.notNull(lock.getDesfireUidFallback()))));
            }
        } else {
            pages.add(new UidFallbackPage());
        }
        return pages;
    }

    /**
     * Builds the search order step and registers it with the wizard in both branches, so the
     * wizard always holds a reference to whichever step was created.
     */
    private static Collection<ConfigurationPageItem> buildCachePages(final OnlineWizard configuration) {
        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (isSupported()) {
            final OnlineLock lock = configuration.getLock();
            if (RfidSearchOrderSetupStep.isApplicable(lock)) {
                final RfidSearchOrderSetupStep cachePage = new RfidSearchOrderSetupStep(
                        new RfidSearchModel(Validate.notNull(lock.getRfidSearchOrder())), configuration.getContext(), lock.getRfIfcVersion());
                pages.add(cachePage);
                configuration.registerSearchOrderStep(cachePage);
            }
        } else {
            final RfidSearchOrderStep cachePage = new RfidSearchOrderStep(configuration.getContext());
            pages.add(cachePage);
            configuration.registerSearchOrderStep(cachePage);
        }
        return pages;
    }

    /**
     * Builds the RFID data conversion page, seeded with the lock's current conversion in the
     * supported case.
     */
    private static Collection<ConfigurationPageItem> buildRandomUidPages(final OnlineLock lock) {
        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (isSupported()) {
            if (RfidConversionEditStep.supports(lock)) {
                pages.add(new RfidConversionEditStep(lock.getRfidDataConversion()));
            }
        } else {
            pages.add(new RfidConversionStep());
        }
        return pages;
    }

    /**
     * Picks at most one credential cache page. When the lock supports both kinds, the else-if
     * gives CredentialCacheConfigPage priority over CredentialCacheEditStep. In the legacy case
     * the choice depends on firmware features.
     */
    private static Collection<? extends ConfigurationPageItem> buildDynamicCachePages(final OnlineLock lock) {
        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (isSupported()) {
            if (CredentialCacheConfigPage.isSupported(lock)) {
                pages.add(new CredentialCacheConfigPage(lock.getRfIfcVersion(), createCacheSettings(lock)));
            } else if (CredentialCacheEditStep.supports(lock)) {
                pages.add(new CredentialCacheEditStep(lock.getRfIfcVersion(), createDynamicCacheSettings(lock)));
            }
        } else {
            pages.add(createCachePage(lock));
        }
        return pages;
    }

    /**
     * Converts the lock's stored cache configuration into page settings. If the lock has a
     * confirm-random-UID value it is carried over. Otherwise NOT_SUPPORTED is used, which removes
     * the random UID row from the settings summary and stops the page from sending the extra
     * random UID command.
     */
    private static CredentialCacheSettings createCacheSettings(final OnlineLock lock) {
        final ApCmdConfCredentialCache cache = Validate.notNull(lock.getCredentialCacheConf());
        if (lock.hasCredentialCacheConfirmRandomUid()) {
            return CredentialCacheSettings.fromCache(cache, Validate.notNull(lock.getCredentialCacheConfirmRandomUid()));
        } else {
            return CredentialCacheSettings.fromCache(cache, ConfCredCacheRandomUidCheck.NOT_SUPPORTED);
        }
    }

    /**
     * Same as createCacheSettings but for the dynamic cache: both the dynamic and size commands
     * must be present on the lock, and the random UID state falls back to NOT_SUPPORTED.
     */
    private static CredentialCacheConfig createDynamicCacheSettings(final OnlineLock lock) {
        final ApCmdConfCredentialCacheDynamic dynamic = Validate.notNull(lock.getCredentialCacheDynamic());
        final ApCmdConfCredentialCacheSize size = Validate.notNull(lock.getCredentialCacheSize());

        if (lock.hasCredentialCacheConfirmRandomUid()) {
            return CredentialCacheConfig.fromCommands(dynamic, size, Validate.notNull(lock.getCredentialCacheConfirmRandomUid()));
        } else {
            return CredentialCacheConfig.fromCommands(dynamic, size, ConfCredCacheRandomUidCheck.NOT_SUPPORTED);
        }
    }

    /**
     * Legacy cache page choice. Firmware that supports the dynamic smart credential cache gets
     * CredentialCacheStep; any other firmware gets DefaultCredentialCachePage. Both are built from
     * the RF interface version alone.
     */
    private static ConfigurationPageItem createCachePage(final DeviceInfo lock) {
        if (AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(lock.getRfIfcVersion())) {
            return new CredentialCacheStep(lock.getRfIfcVersion());
        } else {
            return new DefaultCredentialCachePage(lock.getRfIfcVersion());
        }
    }

    /**
     * Builds the card read detection page, seeded with the lock's current setting when supported.
     */
    private static Collection<? extends ConfigurationPageItem> buildAdditionalPages(final OnlineLock lock) {
        final Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (isSupported()) {
            if (CardDetectionSetupStep.isApplicable(lock)) {
                pages.add(new CardDetectionSetupStep(lock.getCardReadDetection()));
            }
        } else {
            pages.add(new CardDetectionStep());
        }
        return pages;
    }

    /**
     * Limits this page to wizards configuring an online lock.
     */
    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder().addLockTypeCondition(getConfiguration(), LockType.ONLINE_LOCK);
    }
}
