/*
 * A display model that shows exactly one remote-open setting for a ComHub: either the default
 * unlock duration or the unlock time-to-live. The boolean flag set by each private constructor
 * records which variant the model is. create chooses the variant from the hub. A hub with the
 * Wiegand capability gets the default duration. Otherwise a hub with a known time-to-live gets the
 * time-to-live variant. Any other hub is rejected with IllegalArgumentException. getValuePairs
 * returns at most one pair, and the model never reports itself unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;

import java.util.ArrayList;
import java.util.List;

public final class RemoteOpenConfigurationSingleValuePairDataModel extends AbstractRemoteOpenConfigurationDataModel {

    private final boolean isDefaultUnlockDurationSupported;

    /**
     * The Wiegand check comes first, so a Wiegand hub uses the default duration even when its
     * time-to-live is known.
     */
    public static RemoteOpenConfigurationSingleValuePairDataModel create(ComHub comHub) {
        if (comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return createWithRemoteOpen(comHub.getRemoteOpen());
        }
        if (!comHub.getRemoteUnlockTtl().isUnknown()) {
            return createWithTimeToLive(comHub.getRemoteUnlockTtl(), comHub.getRemoteOpen());
        }
        throw new IllegalArgumentException("Configuration must support at-least either remoteOpen or remoteUnlockTtl");
    }

    public static RemoteOpenConfigurationSingleValuePairDataModel createWithRemoteOpen(ApCmdRemoteOpen apCmdRemoteOpen) {
        return new RemoteOpenConfigurationSingleValuePairDataModel(apCmdRemoteOpen);
    }

    public static RemoteOpenConfigurationSingleValuePairDataModel createWithTimeToLive(
            ApCmdParamIdRemoteUnlockTimeToLive unlockTimeToLive, ApCmdRemoteOpen apCmdRemoteOpen) {
        return new RemoteOpenConfigurationSingleValuePairDataModel(unlockTimeToLive, apCmdRemoteOpen);
    }

    /**
     * The time-to-live is stored as UNKNOWN, so this variant can never report time-to-live
     * support.
     */
    private RemoteOpenConfigurationSingleValuePairDataModel(ApCmdRemoteOpen apCmdRemoteOpen) {
        super(apCmdRemoteOpen, ApCmdParamIdRemoteUnlockTimeToLive.UNKNOWN);
        isDefaultUnlockDurationSupported = true;
    }

    /**
     * The remote-open value is still kept, but with the flag false it is never shown as a value
     * pair.
     */
    private RemoteOpenConfigurationSingleValuePairDataModel(ApCmdParamIdRemoteUnlockTimeToLive unlockTimeToLive,
            ApCmdRemoteOpen apCmdRemoteOpen) {
        super(apCmdRemoteOpen, unlockTimeToLive);
        this.isDefaultUnlockDurationSupported = false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        if (isDefaultUnlockDurationSupported) {
            valuePairs.add(getDefaultUnlockDurationValuePair());
        } else if (isTimeToLiveSupported()) {
            valuePairs.add(ValuePairFactory.createValuePairWithTitle(getRemoteUnlockTimeToLive()));
        }
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * Requires both the time-to-live variant and a known value; the default-duration variant
     * always returns false.
     */
    public boolean isTimeToLiveSupported() {
        return !isDefaultUnlockDurationSupported() && !getRemoteUnlockTimeToLive().isUnknown();
    }

    public boolean isDefaultUnlockDurationSupported() {
        return isDefaultUnlockDurationSupported;
    }
}
