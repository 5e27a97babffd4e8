/*
 * Wizard controller for the enabled-application-features setting. It turns an
 * ApplicationFeatureGroup into an editable page and, when the update is built, into at most one
 * UpdateConfEnabledApplFeatures command. The page gets a group rebuilt from the stored feature
 * bundle for the group's hardware version, with flagged features dropped when the offline flag is
 * set. The group passed in is handed unchanged to the superclass as an Optional, and currentGroup
 * reads the inherited configurationInDevice. The summary panel is either a warning panel or a
 * plain panel sized by that group's feature count.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledApplFeatures;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** Wizard configuration panel that edits the enabled application features of the device. */
public class ApplicationFeatureConfigPanel extends IncludeButtonConfigurationItemController<ApplicationFeatureGroup> {

    private static final String PAGE_NAME = "wizard.page.application-features-configuration";
    private static final String PAGE_DESCRIPTION = "wizard.page.application-features-configuration.description";
    private static final String TITLE_KEY = "application-features.title";
    private static final String WARNING_KEY = "wizard.page.application-features-warning.information";
    /**
     * Selects the summary layout in getLayoutHelper; ApplicationFeaturePanel always passes false.
     */
    private final boolean showWarning;

    public ApplicationFeatureConfigPanel(final ApplicationFeatureGroup group, final boolean showWarning, final boolean isOfflineLock) throws ServiceException {
        // filterGroup runs before the superclass constructor, so a missing feature bundle throws
        // ServiceException and no panel is built.
        super(new ApplicationFeaturesPage(filterGroup(group, isOfflineLock), PAGE_NAME, PAGE_DESCRIPTION, TITLE_KEY, HelpIDKey.ENABLE_APPLICATION_FEATURE), Optional.of(group));
        this.showWarning = showWarning;
    }

    /**
     * Items here keep the bundle's own values, not the device state. Throws ServiceException when
     * no feature data is loaded.
     */
    protected static ApplicationFeatureGroup filterGroup(final ApplicationFeatureGroup group, final boolean shouldFilterFlagged) throws ServiceException {
        // Only the hardware version of the passed group selects bundle entries; the group's own
        // items are discarded and replaced.
        Iterable<AppFeature> featureCodes = StorageService.getInstance().loadApplicationFeatureData()
                .orElseThrow(() ->new ServiceException("Unable to load application feature data.", "service-exception.load.application-feature-data"))
                .featuresFor(group.getHwVersion());
        // The lock's enabled features and the hardware version are carried over unchanged, so the
        // rebuilt group can still merge against the lock's current value.
        return new ApplicationFeatureGroup(collectItems(shouldFilterFlagged, featureCodes), group.getEnabledFeatures(), group.getHwVersion());
    }

    /**
     * The parameter named isOfflineLock receives the caller's shouldFilterFlagged flag. Returns a
     * new list in the iteration order of featureCodes; an empty feature list yields an empty list,
     * not an error.
     */
    private static Collection<WizardFeatureItem> collectItems(boolean isOfflineLock, Iterable<AppFeature> featureCodes) {
        final Collection<WizardFeatureItem> items = new ArrayList<>();

        if(featureCodes.iterator().hasNext()) {
            featureCodes.forEach(feature -> {
                final WizardFeatureItem item = createItem(feature);
                // When the flag is off, every item is kept. When it is on, only items whose parsed
                // feature is not flagged are kept; for example, with two features where one is
                // flagged, only the other is listed.
                if (!isOfflineLock) {
                    items.add(item);
                } else if (isOfflineLock && !item.getFeature().isFlagged()) {
                    items.add(item);
                }
            });
        }

        return items;
    }

    private static WizardFeatureItem createItem(AppFeature feature) {
        // The mask is parsed into bit-mask constants and only the first is kept, so each bundle
        // entry is expected to carry one feature. An empty parse result makes next() throw
        // NoSuchElementException.
        final ApCmdEnabledApplicationFeaturesBitMask appFeature = ApCmdEnabledApplicationFeaturesBitMask.parseBits(new ApCmdU32(feature.getMask())).iterator().next();
        return new WizardFeatureItem(feature, appFeature.getMessageKey());
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        // With the warning flag set, the item count is not used.
        return showWarning ? IncludeButtonWizardPanel.createPanelWithWarning(PAGE_NAME, WARNING_KEY) : IncludeButtonWizardPanel.createPanel(PAGE_NAME, itemCount());
    }

    private int itemCount() {
        // Counts the features of the group held in configurationInDevice, not the items shown on
        // the page.
        return currentGroup().getAppFeatures().size();
    }

    private ApplicationFeatureGroup currentGroup() {
        // Throws IllegalStateException when the inherited configurationInDevice is empty.
        return configurationInDevice.orElseThrow(() -> new IllegalStateException("Configuration in device is not set"));
    }

    protected void applyGroup(DeviceUpdate update, ApplicationFeatureGroup group) {
        // Sends every feature with its value merged into the lock's enabled features, not only
        // the changes; without the lock's features nothing is sent.
        group.getMergedFeatures().ifPresent(features -> update.addCommand(new UpdateConfEnabledApplFeatures(features)));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Only this command type is listed, matching the single command that applyGroup may add.
        return Collections.singletonList(UpdateConfEnabledApplFeatures.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate update, ApplicationFeatureGroup group) {
        // Delegates to applyGroup, so the update gets no command when the lock value is absent.
        applyGroup(update, group);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
