package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledAppFeaturesCommand;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** Wizard configuration panel that edits the enabled application features of the device. */
public class ApplicationFeatureConfigPanel extends DeviceConfigurationPanel {

    private static final String PAGE_NAME = "wizard.page.application-features-configuration";
    private static final String PAGE_DESCRIPTION = "wizard.page.application-features-configuration.description";
    private static final String TITLE_KEY = "application-features.title";
    private static final String WARNING_KEY = "wizard.page.application-features-warning.information";
    private final boolean showWarning;

    public ApplicationFeatureConfigPanel(final ApplicationFeatureGroup group, final boolean showWarning, final boolean isOfflineLock) {
        // The page receives a group rebuilt from the bundle (filtered for offline locks), and the
        // panel keeps the original group as its configuration.
        super(new ApplicationFeaturesPage(filterGroup(group, isOfflineLock), PAGE_NAME, PAGE_DESCRIPTION, TITLE_KEY, HelpIDKey.ENABLE_APPLICATION_FEATURE), Optional.of(group));
        this.showWarning = showWarning;
    }

    /**
     * Items here keep the bundle's own values, not the device state. Throws ApplicationException
     * when no feature data is loaded.
     */
    protected static ApplicationFeatureGroup filterGroup(final ApplicationFeatureGroup group, final boolean shouldFilterFlagged) {
        Iterable<AppFeature> featureCodes = ConfigurationStorage.getInstance().loadApplicationFeatureData()
                .orElseThrow(() ->new ApplicationException("Unable to load application feature data.", "service-exception.load.application-feature-data"))
                .featuresFor(group.getHwVersion());
        return new ApplicationFeatureGroup(collectItems(shouldFilterFlagged, featureCodes), group.getEnabledFeatures(), group.getHwVersion());
    }

    private static Collection<WizardFeatureItem> collectItems(boolean isOfflineLock, Iterable<AppFeature> featureCodes) {
        final Collection<WizardFeatureItem> items = new ArrayList<>();

        // An empty bundle list gives an empty group, which is summarized as "no features enabled".
        if(featureCodes.iterator().hasNext()) {
            featureCodes.forEach(feature -> {
                final WizardFeatureItem item = createItem(feature);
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
        // Takes the first decoded feature; bits that decode to none make next() throw.
        final ApCmdEnabledApplicationFeaturesBitMask appFeature = ApCmdEnabledApplicationFeaturesBitMask.fromMask(new ApCmdU32(feature.getBits())).iterator().next();
        return new WizardFeatureItem(feature, appFeature.getMessageKey());
    }

    protected IncludeOptionPanel getLayoutHelper() {
        // With showWarning set, a warning text replaces the item count.
        return showWarning ? IncludeOptionPanel.create(PAGE_NAME, WARNING_KEY) : IncludeOptionPanel.create(PAGE_NAME, itemCount());
    }

    private int itemCount() {
        return currentGroup().getAppFeatures().size();
    }

    private ApplicationFeatureGroup currentGroup() {
        // Throws when the panel has no configuration group.
        return (ApplicationFeatureGroup) configuration.orElseThrow(() -> new IllegalStateException("Configuration in device is not set"));
    }

    protected void applyGroup(DeviceUpdate update, ApplicationFeatureGroup group) {
        // Sends every feature with its value; the command gets the whole list, not only the
        // changes.
        update.addCommand(new UpdateConfEnabledAppFeaturesCommand(group.getAppFeatures()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommandTypes() {
        return Collections.singletonList(UpdateConfEnabledAppFeaturesCommand.class);
    }

    @Override
    protected void addUpdateCommands(DeviceUpdate update, ValuePairProvider group) {
        applyGroup(update, (ApplicationFeatureGroup) group);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel getValueEditPanel() {
        return getLayoutHelper();
    }
}
