/*
 * Holds a 32-bit feature mask, read from or sent in a command payload, and answers per-feature
 * queries against it. Each named query delegates to isFeatureEnabled. That method decodes the mask
 * into a set of known features through ApCmdEnabledApplicationFeaturesBitMask.parseBits and checks
 * membership, so bits outside the known features never report as enabled. setValue returns a new
 * instance instead of changing this one, which keeps the field final. UNKNOWN wraps
 * ApCmdU32.UNKNOWN, and isUnknown compares against it with equals.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdEnabledApplicationFeatures")
public class ApCmdEnabledApplicationFeatures extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Shared sentinel built through the private constructor, and isUnknown tests other instances
     * against it.
     */
    public static final ApCmdEnabledApplicationFeatures UNKNOWN = new ApCmdEnabledApplicationFeatures();

    @XStreamAlias("featuresBitMask")
    private final ApCmdU32 featuresBitMask;

    public ApCmdEnabledApplicationFeatures(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads one 32-bit value from the reader's current position.
        this.featuresBitMask = readAperioCommand.readU32();
    }

    /**
     * Wraps a raw mask. For example, 0x05 enables escape-and-return (0x01) and privacy mode
     * (0x04).
     */
    public ApCmdEnabledApplicationFeatures(long featuresBitMask) {
        this.featuresBitMask = new ApCmdU32(featuresBitMask);
    }

    private ApCmdEnabledApplicationFeatures() {
        this.featuresBitMask = ApCmdU32.UNKNOWN;
    }

    public boolean isEscapeAndReturnFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_ESCAPE_AND_RETURN_FEATURE);
    }

    public boolean isFilterSensorEventsFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_FILTER_SENSOR_EVENTS_FEATURE);
    }

    public boolean isPrivacyModeFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_PRIVACY_MODE_FEATURE);
    }

    public boolean isMonitoredDeadbolt() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_MONITORED_DEADBOLT_FEATURE);
    }

    public boolean isIgnoreRex() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_IGNORE_REX_FEATURE);
    }

    public boolean isHardPower() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_HARD_POWER_FEATURE);
    }

    public boolean isLocalRex() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_LOCAL_REX_FEATURE);
    }

    public boolean isFeatureEnabled(
            ApCmdEnabledApplicationFeaturesBitMask apCmdEnabledApplicationFeaturesBitMask
    ) {
        // Decodes the whole mask on every call and then tests membership. For example, mask 0x06
        // reports filter-sensor-events (0x02) and privacy mode (0x04) as enabled, but not
        // escape-and-return (0x01).
        return ApCmdEnabledApplicationFeaturesBitMask.parseBits(featuresBitMask).contains(apCmdEnabledApplicationFeaturesBitMask);
    }

    /**
     * Clears the bits of the mask first and then sets the bits of the value, so a value bit outside
     * the mask is set too. Example: features 0b0110, value 0b0001, mask 0b0011 gives 0b0101.
     */
    public ApCmdEnabledApplicationFeatures setValue(long value, long mask) {
        // The result is a new instance, and this one keeps its old mask.
        return new ApCmdEnabledApplicationFeatures((featuresBitMask.toLong() & ~mask) | value);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the mask as stored, including bits that no known feature defines, because only
        // parseBits drops those.
        return ConvertToApCmd.create(featuresBitMask);
    }

    @Override
    public String getTitleTranslationKey() {
        return "application-features.title";
    }

    /**
     * One enabled or disabled line per known feature, in a fixed order.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // Only the first three features are listed here. Monitored deadbolt, ignore REX, hard
        // power and local REX have queries but no display line.
        addValuePair(valuePairs, isEscapeAndReturnFeatureEnabled(), "application-features.escape-return");
        addValuePair(valuePairs, isFilterSensorEventsFeatureEnabled(), "application-features.filter-sensor-events");
        addValuePair(valuePairs, isPrivacyModeFeatureEnabled(), "application-features.privacy-mode");
        return valuePairs;
    }

    /**
     * Builds the translation key by appending a suffix, so "application-features.privacy-mode"
     * with enabled true becomes "application-features.privacy-mode.enabled". The key is translated
     * on every call.
     */
    private static void addValuePair(List<ValuePair> valuePairs, boolean enabled, String featureKey) {
        valuePairs.add(ValuePairFactory.createSingleValuePair(
                ResourceBundlePAP.TRANSLATOR.translate(featureKey + (enabled ? ".enabled" : ".disabled"))));
    }

    @Override
    public boolean isUnknown() {
        // Equality with the sentinel decides unknown, so this depends on how equals compares the
        // wrapped masks.
        return ApCmdEnabledApplicationFeatures.UNKNOWN.equals(this);
    }
}
