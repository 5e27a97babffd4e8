/*
 * Merges a list of requested application feature changes into the lock's
 * enabled-application-features parameter, sends the result over the lock session, and presents the
 * same requests as translated display lines. executeLock checks the version from getRfifVersion,
 * takes the current parameter from the device's stored parameters or reads it through the session,
 * merges it in mergeFeatures and sends only when something was requested. getValuePairs separately
 * maps each requested feature through toWizardFeature to choose a matched or changed message key.
 * The appFeatures list is the only state, and both paths read it.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature.WizardFeatureItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

import org.tinylog.Logger;

/**
 * XStream uses this alias as the element name, so stored command data does not depend on the Java
 * class name.
 */
@XStreamAlias("UpdateConfEnabledAppFeaturesCommand")
public class UpdateConfEnabledAppFeaturesCommand extends AbstractLockCommand implements Presentable {

    /**
     * StringJoiner settings for describeFeatures: entries are joined with commas and the whole
     * text is wrapped in square brackets.
     */
    private static final String DELIMITER = ",";
    private static final String PREFIX = "[";
    private static final String SUFFIX = "]";

    /**
     * Requested feature changes; each one gives a feature mask and a feature value that
     * mergeFeatures ORs together. An empty list makes executeLock finish without sending.
     */
    @XStreamAlias("appFeatures")
    private final List<AppFeature> appFeatures;

    public UpdateConfEnabledAppFeaturesCommand(final List<AppFeature> appFeatures) {
        // The caller's list is stored by reference, not copied, so later changes to it alter what
        // this command sends and displays.
        this.appFeatures = appFeatures;
    }

    @Override
    public void executeLock(final LockSession<?> service) throws ServiceException {
        // Assumes the session's device is a Lock; any other device type makes this cast throw
        // ClassCastException.
        final Lock<?> device = (Lock<?>) service.getDevice();
        // Locks whose interface version lacks MANAGE_APPLICATION_FEATURES are refused before any
        // read or write is attempted.
        if (AperioFeature.MANAGE_APPLICATION_FEATURES.isSupportedBy(device.getRfifVersion())) {
            final ApCmdEnabledApplicationFeatures enabledFeatures;
            // A value the device already holds is reused, which avoids a read over the session;
            // otherwise it is fetched through the session.
            if (device.hasParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)) {
                enabledFeatures = (ApCmdEnabledApplicationFeatures) device.getParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES);
            } else {
                Logger.debug(() -> "Retrieving parameter EXTENDED_CONF_ENABLED_APPL_FEATURES(0x0105)");
                enabledFeatures = service.getEnabledFeatures();
            }
            // A null result from either source leaves nothing to merge into, so the method ends in
            // the exception below.
            if (enabledFeatures != null) {
                final Optional<ApCmdEnabledApplicationFeatures> updated = mergeFeatures(enabledFeatures);
                // Both tests pass only for a non-empty appFeatures list, because mergeFeatures
                // returns empty exactly when the list is empty; in that case nothing is sent and
                // nothing is thrown.
                if (updated.isPresent() && !appFeatures.isEmpty()) {
                    final ApCmdEnabledApplicationFeatures updatedFeatures = updated.get();
                    // Supplier form, so the description text is built only when debug logging is
                    // enabled.
                    Logger.debug(() -> describeFeatures(updatedFeatures));
                    service.send(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, updatedFeatures);
                }
            } else {
                throw new UnknownCommandException(
                    "Application features bit mask is not present - therefore can't be updated", device
                );
            }
        } else {
            throw new UnknownCommandException(
                "Lock does not support EXTENDED_CONF_ENABLED_APPL_FEATURES(0x0105)", device
            );
        }
    }

    /**
     * Builds a one-line log text of the six flags. StringJoiner treats the heading as an entry
     * too, so the result reads like [Updating Application Features: ,Escape and return=true,Filter
     * sensor events=false,...,Hard Power=false].
     */
    private String describeFeatures(final ApCmdEnabledApplicationFeatures updatedFeatures) {
        StringJoiner result = new StringJoiner(DELIMITER, PREFIX, SUFFIX);
        result.add("Updating Application Features: ")
            .add("Escape and return=" + updatedFeatures.isEscapeReturnEnabled())
            .add("Filter sensor events=" + updatedFeatures.isFilterSensorEvents())
            .add("Privacy mode=" + updatedFeatures.isPrivacyMode())
            .add("Monitor deadbolt=" + updatedFeatures.isMonitoredDeadbolt())
            .add("Ignore REX=" + updatedFeatures.isIgnoreRex())
            .add("Hard Power=" + updatedFeatures.isHardPower());
        return result.toString();
    }

    @Override
    public String getTitleTranslationKey() {
        // Fixed key; the title is the same whichever features are requested.
        return "application-features.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The command is its own value-pair provider, so the extended description comes from
        // getValuePairs below.
        return Collections.singletonList(this);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One translated line per requested feature, in list order; an empty list gives an empty
        // result.
        final List<ValuePair> messages = new ArrayList<>();
        appFeatures.stream()
            .map(UpdateConfEnabledAppFeaturesCommand::toWizardFeature)
            .forEach(appFeature -> {
                // Equal current and target states select the matched message; any difference
                // selects the changed message.
                if (appFeature.getCurrentState() == appFeature.getTargetState()) {
                    addMessage(messages, appFeature.getMatchedMessageKey());
                } else {
                    addMessage(messages, appFeature.getChangedMessageKey());
                }
            });
        return messages;
    }

    private static void addMessage(final List<ValuePair> messages, final String key) {
        // Translates the key and wraps the text as the first element of a value pair.
        messages.add(ValuePairFactory.fromFirst(ResourceBundlePAP.TRANSLATOR.translate(key)));
    }

    @Override
    public boolean isUnknown() {
        // Reports this command as known in every case.
        return false;
    }

    /**
     * ORs all masks into enableMask and all values into featuresBitMask, then hands both to
     * current.withFeatures. Example: mask 0x01 with value 0x01, plus mask 0x04 with value 0x00,
     * gives enableMask 0x05 and featuresBitMask 0x01. If two entries share a bit, OR-ing lets a
     * set value win over a cleared one.
     */
    private Optional<ApCmdEnabledApplicationFeatures> mergeFeatures(final ApCmdEnabledApplicationFeatures current) {
        if (!appFeatures.isEmpty()) {
            int enableMask = 0x0;
            int featuresBitMask = 0x0;
            for (final AppFeature appFeature : appFeatures) {
                enableMask |= appFeature.getFeatureMask();
                featuresBitMask |= appFeature.getFeatureValue();
            }
            return Optional.of(current.withFeatures(featuresBitMask, enableMask));
        }
        // An empty list has nothing to merge, so no updated parameter is produced.
        return Optional.empty();
    }

    private static WizardFeatureItem toWizardFeature(final AppFeature appFeature) {
        // Looks up the bit-mask entries for this feature's mask and uses only the first one the
        // iterator returns. That entry's message key labels the wizard item.
        final ApCmdEnabledApplicationFeaturesBitMask feature = ApCmdEnabledApplicationFeaturesBitMask.fromMask(new ApCmdU32(appFeature.getFeatureMask())).iterator().next();
        return new WizardFeatureItem(appFeature, feature.getMessageKey());
    }
}
