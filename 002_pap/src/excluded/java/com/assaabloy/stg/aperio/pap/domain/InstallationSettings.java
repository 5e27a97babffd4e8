/*
 * Holds the installation's credential formatters for online and offline use, a flag for updating
 * device time on pairing, and a radio channel mask, all fixed at construction. XStream stores it
 * under the "configuration" alias through InstallationSettingsConverter. DEFAULT is built once in
 * a static block, copy() rebuilds a settings object from copies of each part, and equality,
 * hashing and toString all work by reflection over the fields.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidHexFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidReverseDecimalFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.storage.converter.InstallationSettingsConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Installation specific settings.
 */
@XStreamConverter(InstallationSettingsConverter.class)
@XStreamAlias("configuration")
public class InstallationSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final InstallationSettings DEFAULT;

    static {
        // The default formats online credentials with MifareUidHexFormatter and offline
        // credentials with MifareUidReverseDecimalFormatter, updates device time on pairing, and
        // uses the default channel mask.
        CredentialFormatter onlineCredentialFormatter = new CredentialFormatter(new MifareUidHexFormatter());
        CredentialFormatter offlineCredentialFormatter = new CredentialFormatter(new MifareUidReverseDecimalFormatter());
        DEFAULT = new InstallationSettings(onlineCredentialFormatter, offlineCredentialFormatter, true, ApCmdChannelMask.defaultMask());
    }

    // never assigned by a constructor, always null
    private final CredentialFormatter credentialFormatter = null;
    private final CredentialFormatter onlineCredentialFormatter;
    private final CredentialFormatter offlineCredentialFormatter;
    private final boolean updateDeviceTimeOnPair;
    private final ApCmdChannelMask radioChannelMask;

    /**
     * Stores the references as given, with no null checks. copy() later calls copy() on both
     * formatters and on the mask, so it throws NullPointerException if any of them is null.
     */
    public InstallationSettings(CredentialFormatter onlineCredentialFormatter, CredentialFormatter offlineCredentialFormatter, boolean updateDeviceTimeOnPair, ApCmdChannelMask radioChannelMask) {
        this.onlineCredentialFormatter = onlineCredentialFormatter;
        this.offlineCredentialFormatter = offlineCredentialFormatter;
        this.updateDeviceTimeOnPair = updateDeviceTimeOnPair;
        this.radioChannelMask = radioChannelMask;
    }

    /**
     * Builds a new settings object from each part's copy() result and the same boolean flag.
     */
    public InstallationSettings copy() {
        return new InstallationSettings(getOnlineCredentialFormatter().copy(),
                getOfflineCredentialFormatter().copy(),
                isUpdateDeviceTimeOnPair(),
                getRadioChannelMask().copy());
    }

    @Override
    public boolean equals(final Object obj) {
        // Reflection compares every instance field, so two settings are equal only when the
        // formatters, the flag and the mask each match by their own equals.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same reflected fields that equals compares, so equal settings produce equal
        // hash codes.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public CredentialFormatter getOnlineCredentialFormatter() {
        return this.onlineCredentialFormatter;
    }

    public CredentialFormatter getOfflineCredentialFormatter() {
        return this.offlineCredentialFormatter;
    }

    public ApCmdChannelMask getRadioChannelMask() {
        return radioChannelMask;
    }

    public boolean isUpdateDeviceTimeOnPair() {
        return updateDeviceTimeOnPair;
    }

    public CredentialFormatter getCredentialFormatter() {
        return credentialFormatter;
    }
}
