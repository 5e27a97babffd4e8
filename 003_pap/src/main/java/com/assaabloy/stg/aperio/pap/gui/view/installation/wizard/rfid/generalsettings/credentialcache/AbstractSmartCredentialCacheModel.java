package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base of the smart credential cache models (phase 1 and the dynamic phase 2) that
 * {@link AbstractSmartCredentialCachePanel} edits.
 */
public abstract class AbstractSmartCredentialCacheModel implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    public abstract boolean isEnabled();

    /**
     * Subclasses supply the values; the public getters below only pass them on.
     */
    protected abstract ApCmdU32 getNumberOfCredentialsInCache();

    /**
     * Valid time in seconds.
     */
    protected abstract ApCmdU32 getValidTimeInCache();

    /**
     * Public view of the protected per-phase value.
     */
    public ApCmdU32 getNumberOfCredentials() {
        return getNumberOfCredentialsInCache();
    }

    public ApCmdU32 getValidTime() {
        return getValidTimeInCache();
    }

    @Override
    public boolean equals(Object o) {
        // This class has no fields, so equality rests on the fields the subclasses declare.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean isUnknown() {
        // A model is only built from a known cache configuration.
        return false;
    }
}
