/*
 * Holds per-installation settings: credential formatters for online and offline use, whether
 * device time is set when pairing, and the radio channel mask. XStream serializes it under the
 * alias "configuration" through a dedicated converter. DEFAULT supplies the starting values, copy
 * gives an independent instance, and equality, hashing and toString all work by reflection over
 * every field.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.InstallationSettingsConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Settings that will be used for the current installation.
 *
 */
@XStreamConverter(InstallationSettingsConverter.class)
@XStreamAlias("configuration")
public class InstallationSettings implements Serializable {
    /**
     * Built in the static block below from a hex UID formatter for online use, a reverse-decimal
     * UID formatter for offline use, device time updated on pair, and the default channel mask
     * with channel 26 decided by the USE_CHANNEL_26 profile property.
     */
    public static final InstallationSettings DEFAULT;
    /**
     * Final with a null initializer, so it takes part in reflective equals and hashCode without
     * ever telling two instances apart.
     */
    private final CredentialFormatter credentialFormatter = null;
    private final CredentialFormatter onlineCredentialFormatter;
    private final CredentialFormatter offlineCredentialFormatter;
    private final boolean updateDeviceTimeOnPair;
    private final ApCmdChannelMask radioChannelMask;

    static {
        CredentialFormatter onlineCredentialFormatter = new CredentialFormatter(new MifareCredentialUidHexStringFormatter());
        CredentialFormatter offlineCredentialFormatter = new CredentialFormatter(new MifareCredentialUidReverseDecimalStringFormatter());
        DEFAULT = new InstallationSettings(onlineCredentialFormatter, offlineCredentialFormatter, true, ApCmdChannelMask.getDefaultChannelMask(PapProfileProperties.USE_CHANNEL_26));
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public InstallationSettings(CredentialFormatter onlineCredentialFormatter, CredentialFormatter offlineCredentialFormatter, boolean updateDeviceTimeOnPair, ApCmdChannelMask radioChannelMask) {
        this.onlineCredentialFormatter = onlineCredentialFormatter;
        this.offlineCredentialFormatter = offlineCredentialFormatter;
        this.updateDeviceTimeOnPair = updateDeviceTimeOnPair;
        this.radioChannelMask = radioChannelMask;
    }

    /**
     * Copies the formatters and channel mask through their own copy methods rather than sharing
     * them; all three must be non-null or the call throws NullPointerException.
     */
    public InstallationSettings copy() {
        return new InstallationSettings(getOnlineCredentialFormatter().copy(), getOfflineCredentialFormatter().copy(), isUpdateDeviceTimeOnPair(),
            getRadioChannelMask().copy());
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field reflectively, so two settings are equal only when their formatters
        // and channel masks are equal by their own equals.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public CredentialFormatter getOnlineCredentialFormatter() {
        return onlineCredentialFormatter;
    }

    /**
     * Always returns null.
     */
    public CredentialFormatter getCredentialFormatter() {
        return credentialFormatter;
    }

    public CredentialFormatter getOfflineCredentialFormatter() {
        return offlineCredentialFormatter;
    }

    public ApCmdChannelMask getRadioChannelMask() {
        return radioChannelMask;
    }

    public boolean isUpdateDeviceTimeOnPair() {
        return updateDeviceTimeOnPair;
    }

}
