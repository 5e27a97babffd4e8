/*
 * Holds the two values that the remote open panels start from and build their results into.
 * Equality and hash code are computed by reflection over both fields, so two models holding equal
 * remote open and time-to-live values are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base of the remote open models: the remote open value (default unlock duration) and the remote
 * unlock time-to-live, either of which may be unknown.
 */
public abstract class AbstractRemoteOpenConfigurationDataModel implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    private final ApCmdRemoteOpen remoteOpen;
    private final ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive;

    /**
     * Package-private, so only models in this package build it; the values are stored as given and
     * the configuration components read them to seed their fields.
     */
    AbstractRemoteOpenConfigurationDataModel(ApCmdRemoteOpen remoteOpen,
            ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive) {
        this.remoteOpen = remoteOpen;
        this.remoteUnlockTimeToLive = remoteUnlockTimeToLive;
    }

    public ApCmdRemoteOpen getRemoteOpen() {
        return remoteOpen;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive getRemoteUnlockTimeToLive() {
        return remoteUnlockTimeToLive;
    }

    /**
     * Taken from the remote open value alone; the time-to-live contributes nothing here.
     */
    ValuePair getDefaultUnlockDurationValuePair() {
        return remoteOpen.getDefaultUnlockDurationValuePair();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the fields by reflection; commons-lang also requires one object's class to be
        // an instance of the other's, so unrelated subclasses never compare equal.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so the two stay consistent.
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
