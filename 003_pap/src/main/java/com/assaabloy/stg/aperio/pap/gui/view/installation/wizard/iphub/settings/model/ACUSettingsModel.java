/*
 * Holds an IP hub's ACU address and TLS setting as two command objects and exposes them as
 * value-pair providers and as a flat list of value pairs. One constructor builds both objects from
 * raw parts, cloning the address array first. The other stores ready-made objects as given. A
 * shared UNKNOWN instance, built from the unknown address and default TLS setting, is what
 * isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ACUSettingsModel extends AbstractIpHubSettingModel {

    /**
     * Stored as passed in, without copying, in the two-argument constructor.
     */
    private final ApCmdACUIPAddress acuIPAddress;
    private final ApCmdTlsEnable enableTls;

    public ACUSettingsModel(ApCmdU8[] acuIPAddress, ApCmdU16 acuPort, ApCmdBoolean enableTls) {
        // The clone copies only the array, so the ApCmdU8 elements stay shared with the caller
        // while later writes to the caller's array slots do not reach the model.
        this(new ApCmdACUIPAddress(new ApCmdIpAddress(acuIPAddress.clone()), acuPort),
             new ApCmdTlsEnable(enableTls));
    }

    public ACUSettingsModel(ApCmdACUIPAddress acuIPAddress, ApCmdTlsEnable enableTls) {
        this.acuIPAddress = acuIPAddress;
        this.enableTls = enableTls;
    }

    /**
     * Anonymous subclass whose toString returns an empty string instead of the reflective dump.
     */
    public static final ACUSettingsModel UNKNOWN = new ACUSettingsModel(ApCmdACUIPAddress.UNKNOWN, ApCmdTlsEnable.DEFAULT_TLS_ENCRYPTION) {
        @Override
        public String toString() {
            return "";
        }
    };

    @Override
    List<ValuePairProvider> getValuePairProviders() {
        // Same two providers, in the same order, as getValuePairs reads.
        return Arrays.asList(acuIPAddress, enableTls);
    }

    @Override
    public boolean isUnknown() {
        // The result depends on whatever equality these models inherit, since no equals is
        // declared in this class.
        return UNKNOWN.equals(this);
    }

    public ApCmdACUIPAddress getAcuIPAddress() {
        return acuIPAddress;
    }

    public ApCmdTlsEnable getEnableTls() {
        return enableTls;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Address pairs come first, then TLS pairs, with nothing merged or removed.
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.addAll(acuIPAddress.getValuePairs());
        valuePairs.addAll(enableTls.getValuePairs());
        return valuePairs;
    }

    @Override
    public String toString() {
        // Dumps every field through reflection, except in UNKNOWN, which overrides this.
        return ToStringBuilder.reflectionToString(this);
    }
}
