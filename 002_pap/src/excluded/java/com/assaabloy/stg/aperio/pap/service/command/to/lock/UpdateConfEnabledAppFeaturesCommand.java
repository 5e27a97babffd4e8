/*
 * Merges a list of selected application features into the lock's current enabled-features bit mask
 * and writes the result back. runOnComHub first requires firmware support for
 * MANAGE_APPLICATION_FEATURES. It then takes the mask cached on the LockDevice, or reads it from
 * the lock, and ORs every feature's mask and value bits together in applyFeatureMask. The merged
 * payload is written as EXTENDED_CONF_ENABLED_APPL_FEATURES. The same feature list drives the GUI
 * side, where getProperties turns each feature into a localized enabled or disabled label through
 * toFeatureItem and addLocalizedLabel.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.command.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.FeatureItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FeatureLookup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

import org.tinylog.Logger;

/**
 * Command used to update the Application Features bit mask using {@link ApCmdEnabledApplicationFeatures}
 */
@XStreamAlias("UpdateConfEnabledAppFeaturesCommand")
public class UpdateConfEnabledAppFeaturesCommand extends AbstractLockCommand implements Describable {

    /**
     * These produce describeFeatures output such as [Updating Application Features: ,Escape and
     * return=true,...,Hard Power=false]. The header is itself a joined element, hence the comma
     * after it.
     */
    private static final String DELIMITER = ",";
    private static final String PREFIX = "[";
    private static final String SUFFIX = "]";

    /**
     * Both runOnComHub and getProperties read this list; when it is empty nothing is written to
     * the lock. A null list fails with NullPointerException in either method.
     */
    @XStreamAlias("appFeatures")
    private final List<AppFeature> appFeatures;

    public UpdateConfEnabledAppFeaturesCommand(List<AppFeature> appFeatures) {
        this.appFeatures = appFeatures;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        // The cast throws ClassCastException for a device that is not a LockDevice.
        LockDevice device = (LockDevice) context.getDevice();
        if (FirmwareFeature.MANAGE_APPLICATION_FEATURES.isSupported(device.getFirmwareVersion())) {
            final ApCmdEnabledApplicationFeatures features;

            // A mask already held on the device is reused to save a read; only otherwise is it
            // fetched through the context.
            if (device.hasParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)) {
                features = (ApCmdEnabledApplicationFeatures) device.getParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES);
            } else {
                Logger.debug(() -> "Retrieving parameter EXTENDED_CONF_ENABLED_APPL_FEATURES(0x0105)");
                features = context.readEnabledApplicationFeatures();
            }
            // A null mask from either source aborts with CommandException instead of merging
            // features into nothing.
            if (features != null) {
                final Optional<ApCmdEnabledApplicationFeatures> appFeatureBitMask = applyFeatureMask(features);

                // With an empty feature list nothing is sent, and the command completes without
                // error even though the mask was already obtained.
                if (appFeatureBitMask.isPresent() && !appFeatures.isEmpty()) {
                    final ApCmdEnabledApplicationFeatures bitMask = appFeatureBitMask.get();
                    // The description is built inside the lambda, so it is only produced when the
                    // logger evaluates it.
                    Logger.debug(() -> describeFeatures(bitMask));
                    context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, bitMask);
                }
            } else {
                throw new CommandException("Application features bit mask is not present - therefore can't be updated", device);
            }
        } else {
            throw new CommandException("Lock does not support EXTENDED_CONF_ENABLED_APPL_FEATURES(0x0105)", device);
        }
    }

    private String describeFeatures(ApCmdEnabledApplicationFeatures features) {
        StringJoiner joiner = new StringJoiner(DELIMITER, PREFIX, SUFFIX);
        joiner.add("Updating Application Features: ")
                .add("Escape and return=" + features.isEscapeAndReturn())
                .add("Filter sensor events=" + features.isFilterSensorEvents())
                .add("Privacy mode=" + features.isPrivacyMode())
                .add("Monitor deadbolt=" + features.isMonitorDeadbolt())
                .add("Ignore REX=" + features.isIgnoreRex())
                .add("Hard Power=" + features.isHardPower());
        return joiner.toString();
    }

    @Override
    public String getName() {
        return "application-features.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        // The command itself is returned as its one dependency, where the single-payload commands
        // return their payload instead.
        return Collections.singletonList(this);
    }

    @Override
    public List<ConfigProperty> getProperties() {
        List<ConfigProperty> properties = new ArrayList<>();
        appFeatures.stream().map(UpdateConfEnabledAppFeaturesCommand::toFeatureItem).forEach(feature -> {
            final String text;
            // A feature is labelled enabled when its looked-up value equals the enabled value;
            // otherwise it gets the disabled key. One label is produced per feature, in list
            // order.
            if (feature.getValue() == feature.getEnabledValue()) {
                text = feature.getEnabledTextKey();
            } else {
                text = feature.getDisabledTextKey();
            }
            addLocalizedLabel(properties, text);
        });
        return properties;
    }

    private static void addLocalizedLabel(List<ConfigProperty> properties, String text) {
        final String title = Messages.INSTANCE.getString(text, new Object[0]);
        final ConfigProperty propertyView = DisplayEntryFactory.create(title);
        properties.add(propertyView);
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    /**
     * Applies {@code appFeatures} to {@code featuresBitMask}.
     *
     * @param featuresBitMask latest known bit mask from the lock
     * @return an Optional of updated mask if provided and updated, otherwise Optional.empty.
     */
    private Optional<ApCmdEnabledApplicationFeatures> applyFeatureMask(ApCmdEnabledApplicationFeatures featuresBitMask) {
        if (!appFeatures.isEmpty()) {
            int mask = 0;
            int value = 0;
            // Example: features with mask 0x01/value 0x01 and mask 0x04/value 0x00 give mask 0x05
            // and value 0x01. Both are passed to withFeatures on the lock's current mask.
            for (AppFeature appFeature : appFeatures) {
                mask |= appFeature.getMask();
                value |= appFeature.getValue();
            }
            return Optional.of(featuresBitMask.withFeatures(value, mask));
        }
        return Optional.empty();
    }

    private static FeatureItem toFeatureItem(AppFeature feature) {
        // next() is called without hasNext(), so each feature's mask must match at least one
        // FeatureLookup; only the first match's value is used.
        FeatureLookup featureLookup = FeatureLookup.fromMask(ApCmdU32.of(feature.getMask())).iterator().next();
        return new FeatureItem(feature, featureLookup.getValue());
    }
}
