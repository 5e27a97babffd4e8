/*
 * Immutable value holding a UidFallbackConf mode, which is ENABLED for models made by enabled()
 * and DISABLED for models made by disabled(). of collapses any mode to one of these two by its
 * isEnabled flag, so isEnabled here matches the mode's own flag for models built that way.
 * Reflection-based equals and hashCode compare the non-static fields, which here is only mode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class UidFallbackModel implements ValuePairProvider {

    /**
     * A shared disabled instance, used as a default model elsewhere; equal to any other disabled()
     * result.
     */
    public static final UidFallbackModel DISABLED = disabled();
    private static final long serialVersionUID = 7673994218280031943L;

    private final UidFallbackConf mode;

    private UidFallbackModel(final UidFallbackConf mode) {
        this.mode = mode;
    }

    public static UidFallbackModel disabled() {
        return new UidFallbackModel(UidFallbackConf.DISABLED);
    }

    public static UidFallbackModel enabled() {
        return new UidFallbackModel(UidFallbackConf.ENABLED);
    }

    public static UidFallbackModel of(UidFallbackConf mode) {
        if (mode.isEnabled()) {
            return enabled();
        } else {
            return disabled();
        }
    }

    public UidFallbackConf getMode() {
        return mode;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Copied into a new ArrayList, so callers can change the returned list without touching
        // the mode's pairs.
        return new ArrayList<>(mode.getValuePairs());
    }

    public boolean isEnabled() {
        return UidFallbackConf.ENABLED == mode;
    }

    @Override
    public boolean isUnknown() {
        // A model of this type is never treated as unknown, even when disabled.
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "UidFallbackConfigurationModel{" +
                "apCmdExtendedUidFallback=" + mode +
                '}';
    }
}
