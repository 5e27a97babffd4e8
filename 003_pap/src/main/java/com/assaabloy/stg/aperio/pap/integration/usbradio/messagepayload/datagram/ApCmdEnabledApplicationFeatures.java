package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Feature flags read as a 32 bit mask. The UNKNOWN instance stands for a mask that was never
 * received.
 */
@XStreamAlias("ApCmdEnabledApplicationFeatures")
public class ApCmdEnabledApplicationFeatures extends ApCmd implements UnknownInterface {

    public static final ApCmdEnabledApplicationFeatures UNKNOWN = new ApCmdEnabledApplicationFeatures();

    @XStreamAlias("featuresBitMask")
    private final ApCmdU32 featuresBitMask;

    public ApCmdEnabledApplicationFeatures(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.featuresBitMask = readAperioCommand.readU32();
    }

    private ApCmdEnabledApplicationFeatures() {
        this.featuresBitMask = ApCmdU32.UNKNOWN;
    }

    /**
     * Each query masks off unsupported bits before testing, so unknown high bits set by the hub
     * never affect the result.
     */
    public boolean isEscapeAndReturnFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_ESCAPE_AND_RETURN_FEATURE);
    }

    public boolean isFilterSensorEventsFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_FILTER_SENSOR_EVENTS_FEATURE);
    }

    public boolean isPrivacyModeFeatureEnabled() {
        return isFeatureEnabled(ApCmdEnabledApplicationFeaturesBitMask.ENABLED_PRIVACY_MODE_FEATURE);
    }

    private boolean isFeatureEnabled(
            ApCmdEnabledApplicationFeaturesBitMask apCmdEnabledApplicationFeaturesBitMask
    ) {
        return ApCmdEnabledApplicationFeaturesBitMask.parseBits(featuresBitMask).contains(apCmdEnabledApplicationFeaturesBitMask);
    }

    @Override
    public boolean isUnknown() {
        // Identity comparison unless ApCmd overrides equals. Only the shared UNKNOWN constant
        // reports itself as unknown.
        return ApCmdEnabledApplicationFeatures.UNKNOWN.equals(this);
    }
}
