/*
 * Builds a wizard step where the user picks which application features to enable on a device, and
 * queues one command that writes the chosen set. The constructor looks up the device type's
 * features in the stored catalog and turns each into a display item labelled by the message key of
 * the first flag its mask decodes to. It then wraps those items, together with the device's
 * enabled value, in a new model for the config page. The title shows either a warning text or the
 * number of selected features from the inherited device configuration. When the wizard fills a
 * batch, the parameter is cast to the model and its selected features become one enabled-features
 * command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeatures;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.data.AppFeatureCatalog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApplicationFeatureFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledAppFeaturesCommand;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard page for configuring application features.
 *
 */
public class ApplicationFeaturesPage extends ApplicabilityStepBase {

    private static final String PAGE_TITLE_KEY = "wizard.page.application-features-configuration";
    private static final String PAGE_DESCRIPTION_KEY = "wizard.page.application-features-configuration.description";
    private static final String TITLE_KEY = "application-features.title";
    private static final String WARNING_KEY = "wizard.page.application-features-warning.information";

    /**
     * When true, the title shows the warning text instead of the selected-feature count; it is
     * fixed at construction.
     */
    private final boolean warningMode;

    public ApplicationFeaturesPage(ApplicationFeaturesModel deviceConfig, boolean warningMode) {
        // The catalog features are resolved before the superclass is built, so a missing catalog
        // aborts construction with a ServiceException.
        super(new ApplicationFeaturesConfigPage(loadFeatureData(deviceConfig), PAGE_TITLE_KEY, PAGE_DESCRIPTION_KEY, TITLE_KEY, AppContext.ENABLE_APPLICATION_FEATURE), Optional.of(deviceConfig));
        this.warningMode = warningMode;
    }

    private static ApplicationFeaturesModel loadFeatureData(ApplicationFeaturesModel deviceConfig) {
        // If storage holds no feature catalog, this fails with a ServiceException that carries a
        // message key; only the features for this device's own type are used below.
        AppFeatureCatalog featureData = ConfigurationStorage.getInstance().getAppFeatureCatalog().orElseThrow(() -> new ServiceException("Unable to load application feature data.", "service-exception.load.application-feature-data"));
        Collection<ApplicationFeatureItem> featureItems = toFeatureItems(featureData.getFeatures(deviceConfig.getDeviceType()));
        // The new model keeps the caller's enabled value and device type, but its feature list is
        // replaced by the catalog items.
        return new ApplicationFeaturesModel(featureItems, deviceConfig.getEnabledValue(), deviceConfig.getDeviceType());
    }

    private static Collection<ApplicationFeatureItem> toFeatureItems(Iterable<AppFeature> features) {
        List<ApplicationFeatureItem> featureItems = new ArrayList<>();
        // An empty iterable leaves the returned list empty, so the page then offers no features.
        if (features.iterator().hasNext()) {
            features.forEach(feature -> featureItems.add(toFeatureItem(feature)));
        }
        return featureItems;
    }

    private static ApplicationFeatureItem toFeatureItem(AppFeature appFeature) {
        ApCmdU32 appFeatureMask = new ApCmdU32(appFeature.getMask());
        // Only the first flag decoded from the mask is used. By the Iterator contract, next()
        // throws NoSuchElementException if the mask decodes to no flag.
        ApplicationFeatureFlag featureEnum = ApplicationFeatureFlag.fromMask(appFeatureMask).iterator().next();
        return new ApplicationFeatureItem(appFeature, featureEnum.getMessageKey());
    }

    protected LocalizedPageTitle buildTitle() {
        if (warningMode) {
            return LocalizedPageTitle.of(PAGE_TITLE_KEY, WARNING_KEY);
        }
        else {
            // The count comes from the features selected in the current configuration, not from
            // the catalog size.
            return LocalizedPageTitle.of(PAGE_TITLE_KEY, featureCount());
        }
    }

    private int featureCount() {
        return currentConfig().getSelectedFeatures().size();
    }

    private ApplicationFeaturesModel currentConfig() {
        // Throws IllegalStateException when the inherited configuration Optional is empty; this
        // class's constructor always passes a present one.
        return deviceConfig.orElseThrow(() -> new IllegalStateException("Configuration in device is not set"));
    }

    protected void addCommands(UpdateCommandBatch commandBatch, ApplicationFeaturesModel deviceConfig) {
        commandBatch.putCommand(new UpdateConfEnabledAppFeaturesCommand(deviceConfig.getSelectedFeatures()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateConfEnabledAppFeaturesCommand.class);
    }

    @Override
    protected void fillCommandBatch(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        // Assumes the parameter is an ApplicationFeaturesModel; any other type fails here with a
        // ClassCastException.
        addCommands(commandBatch, (ApplicationFeaturesModel) commandParameter);
    }

    @Override
    protected PageTitle createTitle() {
        return buildTitle();
    }
}
