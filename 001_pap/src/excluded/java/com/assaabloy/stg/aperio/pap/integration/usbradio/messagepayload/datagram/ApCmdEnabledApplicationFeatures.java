/*
 * Holds a 32-bit application-feature bit mask read from a command, built from a long, or taken
 * from the default value. Each is* query decodes the mask through ApplicationFeature.fromMask and
 * checks whether one feature is in the result. withFeatures never changes this instance; it
 * returns a new one with bits cleared and then set. getMessages turns the seven features into
 * seven translated enabled or disabled lines in a fixed order, and toBytes writes the mask back
 * unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "ApCmdEnabledApplicationFeatures")
public class ApCmdEnabledApplicationFeatures extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;

    /**
     * Built with the private constructor, so its mask is ApCmdU32.DEFAULT; isSatisfied compares
     * other instances against it.
     */
    public static final ApCmdEnabledApplicationFeatures DEFAULT = new ApCmdEnabledApplicationFeatures();

    @XStreamAlias(value = "featuresBitMask")
    private final ApCmdU32 featuresBitMask;

    public ApCmdEnabledApplicationFeatures(ReadAperioCommand readAperioCommand) {
        // Consumes one unsigned 32-bit value from the command; this object reads nothing else.
        this.featuresBitMask = readAperioCommand.readU32();
    }

    public ApCmdEnabledApplicationFeatures(long featuresBitMask) {
        this.featuresBitMask = ApCmdU32.valueOf(featuresBitMask);
    }

    private ApCmdEnabledApplicationFeatures() {
        this.featuresBitMask = ApCmdU32.DEFAULT;
    }

    public boolean isEscapeReturnEnabled() {
        return hasFeature(ApplicationFeature.ENABLED_ESCAPE_AND_RETURN_FEATURE);
    }

    public boolean isFilterSensorEvents() {
        return hasFeature(ApplicationFeature.ENABLED_FILTER_SENSOR_EVENTS_FEATURE);
    }

    public boolean isPrivacyMode() {
        return hasFeature(ApplicationFeature.ENABLED_PRIVACY_MODE_FEATURE);
    }

    public boolean isMonitoredDeadbolt() {
        return hasFeature(ApplicationFeature.ENABLED_MONITORED_DEADBOLT_FEATURE);
    }

    public boolean isIgnoreRex() {
        return hasFeature(ApplicationFeature.ENABLED_IGNORE_REX_FEATURE);
    }

    public boolean isHardPower() {
        return hasFeature(ApplicationFeature.ENABLED_HARD_POWER_FEATURE);
    }

    public boolean isLocalRex() {
        return hasFeature(ApplicationFeature.ENABLED_LOCAL_REX_FEATURE);
    }

    public boolean hasFeature(ApplicationFeature feature) {
        // Decodes the whole mask on every call, so getMessages decodes it seven times, once per
        // feature query.
        return ApplicationFeature.fromMask(featuresBitMask).contains(feature);
    }

    public ApCmdEnabledApplicationFeatures withFeatures(long setMask, long clearMask) {
        // Clearing happens before setting, so a bit present in both masks ends up set. For
        // example, mask 0b0110 with clearMask 0b0010 and setMask 0b0001 gives (0b0110 & ~0b0010) |
        // 0b0001 = 0b0101.
        long mask = (featuresBitMask.getLongValue() & ~clearMask) | setMask;
        // A new instance is returned and this one keeps its old mask.
        return new ApCmdEnabledApplicationFeatures(mask);
    }

    @Override
    public boolean isSatisfied() {
        // True only when this instance equals DEFAULT, meaning the mask matches the default value.
        return DEFAULT.equals(this);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(featuresBitMask);
    }

    @Override
    public String getLabel() {
        // Returns the untranslated title key; the feature lines come from getMessages.
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "application-features.title";
    }

    @Override
    public List<Message> getMessages() {
        // Each feature adds exactly one line, either enabled or disabled, so the list always has
        // seven entries in this order.
        final List<Message> messages = new ArrayList<>();
        if (isEscapeReturnEnabled()) {
            addMessage(messages, "application-features.escape-return.enabled");
        } else {
            addMessage(messages, "application-features.escape-return.disabled");
        }
        if (isFilterSensorEvents()) {
            addMessage(messages, "application-features.filter-sensor-events.enabled");
        } else {
            addMessage(messages, "application-features.filter-sensor-events.disabled");
        }
        if (isPrivacyMode()) {
            addMessage(messages, "application-features.privacy-mode.enabled");
        } else {
            addMessage(messages, "application-features.privacy-mode.disabled");
        }
        if (isMonitoredDeadbolt()) {
            addMessage(messages, "application-features.monitored-deadbolt.enabled");
        } else {
            addMessage(messages, "application-features.monitored-deadbolt.disabled");
        }
        if (isIgnoreRex()) {
            addMessage(messages, "application-features.ignore-rex.enabled");
        } else {
            addMessage(messages, "application-features.ignore-rex.disabled");
        }
        if (isHardPower()) {
            addMessage(messages, "application-features.hard-power.enabled");
        } else {
            addMessage(messages, "application-features.hard-power.disabled");
        }
        if (isLocalRex()) {
            addMessage(messages, "application-features.local-rex.enabled");
        } else {
            addMessage(messages, "application-features.local-rex.disabled");
        }
        return messages;
    }

    private static void addMessage(List<Message> messages, String messageKey) {
        // Translates the key first, then wraps the text as a message without a title.
        messages.add(MessageFactory.skipTitle(Messages.INSTANCE.getMessage(messageKey)));
    }
}
