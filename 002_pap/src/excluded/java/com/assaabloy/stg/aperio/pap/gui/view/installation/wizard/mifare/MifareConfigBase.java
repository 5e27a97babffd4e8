/*
 * Decides which credential configs of one MIFARE panel need slots, from per-config counts and from
 * MifareLimits values for the version given at construction. Subclasses supply only the panel and
 * its three configs; selectForSlots, selectExtraSlots and countRequired all read counts from the
 * same map, and a config missing from the map counts as zero.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig.CredentialSlotPlanner;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.limits.MifareLimits;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class MifareConfigBase implements CredentialSlotPlanner {

    private static final int ZERO = 0;
    private final ApCmdRfIfcVersion version;

    public MifareConfigBase(ApCmdRfIfcVersion version) {
        this.version = version;
    }

    @Override
    public Set<CredentialConfig> selectForSlots(Map<CredentialConfig, Integer> credentials, Integer availableSlots) {
        // A UID or SE count exactly equal to its version limit reserves every config of the panel,
        // before any sector rule is checked.
        if (credentials.getOrDefault(getPrimaryCredential(), ZERO) == MifareLimits.uidLimit(version)) {
            return CredentialConfig.valueSetFor(getPanel());
        }
        if (credentials.getOrDefault(getSecondaryCredential(), ZERO) == MifareLimits.secureElementLimit(version)) {
            return CredentialConfig.valueSetFor(getPanel());
        }
        int sectors = credentials.getOrDefault(getTertiaryCredential(), ZERO);
        // When availableSlots equals the total limit, a sector count of 0 yields only the sector
        // config and any other count yields the whole panel.
        if (availableSlots == MifareLimits.totalLimit(version)) {
            if (sectors == ZERO) {
                return EnumSet.of(getTertiaryCredential());
            } else {
                return CredentialConfig.valueSetFor(getPanel());
            }
        }
        // Below the total limit, a positive sector count yields the whole panel at the sector
        // limit and every config but the sector one under it; with a limit above 3, a count of 3
        // drops the sector config.
        if (sectors > 0) {
            if (sectors == MifareLimits.sectorLimit(version)) {
                return CredentialConfig.valueSetFor(getPanel());
            } else {
                Set<CredentialConfig> result = CredentialConfig.valueSetFor(getPanel());
                result.remove(getTertiaryCredential());
                return result;
            }
        }
        // No sectors and no limit reached means nothing is selected.
        return Collections.emptySet();
    }

    @Override
    public Set<CredentialConfig> selectExtraSlots(Map<CredentialConfig, Integer> credentials, Integer availableSlots) {
        // The threshold is inclusive: a sector count equal to it already gives the non-sector
        // configs extra slots.
        if (credentials.getOrDefault(getTertiaryCredential(), ZERO) >= MifareLimits.sectorThreshold(version)) {
            Set<CredentialConfig> result = CredentialConfig.valueSetFor(getPanel());
            result.remove(getTertiaryCredential());
            return result;
        }
        return Collections.emptySet();
    }

    @Override
    public int countRequired(Map<CredentialConfig, Integer> credentials) {
        return credentials.getOrDefault(getTertiaryCredential(), ZERO);
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares instance fields, so the version decides equality, and hashCode is
        // built the same way to stay consistent with it.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public abstract CredentialType getPanel();

    @Override
    public abstract CredentialConfig getPrimaryCredential();

    @Override
    public abstract CredentialConfig getSecondaryCredential();

    @Override
    public abstract CredentialConfig getTertiaryCredential();
}
