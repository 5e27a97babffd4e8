/*
 * Holds an IP hub's network mask and default gateway as command objects, stored as given. It
 * exposes them as two value-pair providers and as one flat list of value pairs. A shared UNKNOWN
 * instance, built from the unknown mask and gateway, serves as the reference for isUnknown and
 * prints as an empty string.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NetworkSettingsModel extends AbstractIpHubSettingModel {
    private final ApCmdNetworkMask networkMask;
    private final ApCmdDefaultGateway defaultGateWay;

    public NetworkSettingsModel(ApCmdNetworkMask networkMaskAddress, ApCmdDefaultGateway defaultGateWayAddress) {
        this.networkMask = networkMaskAddress;
        this.defaultGateWay = defaultGateWayAddress;
    }

    @Override
    public boolean isUnknown() {
        // Depends on equality inherited from the superclass, since this class declares no equals.
        return UNKNOWN.equals(this);
    }

    @Override
    List<ValuePairProvider> getValuePairProviders() {
        // Mask first, then gateway, the same order getValuePairs uses.
        return Arrays.asList(getApCmdNetworkMask(), getApCmdDefaultGateWay());
    }

    public ApCmdNetworkMask getApCmdNetworkMask() {
        return this.networkMask;
    }

    public ApCmdDefaultGateway getApCmdDefaultGateWay() {
        return this.defaultGateWay;
    }

    public static final NetworkSettingsModel UNKNOWN = new NetworkSettingsModel(ApCmdNetworkMask.UNKNOWN, ApCmdDefaultGateway.UNKNOWN) {
        @Override
        public String toString() {
            return "";
        }
    };

    @Override
    public List<ValuePair> getValuePairs() {
        // Seeds the list with a copy of the mask pairs, then appends the gateway pairs, so the
        // caller gets a new list each time.
        List<ValuePair> valuePairs = new ArrayList<>(networkMask.getValuePairs());
        valuePairs.addAll(defaultGateWay.getValuePairs());
        return valuePairs;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
