/*
 * Wraps one ignore rex setting as a small immutable value for the installation wizard. The private
 * constructor and the three factories ensure every instance holds either the ENABLED or the
 * DISABLED constant of ExtendedConfIgnoreRex. The page builds these from its checkbox, and the
 * step turns them into device commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Data model for ignore rex configuration.
 */
public final class IgnoreRexConfigurationModel implements ValuePairProvider {

    private static final long serialVersionUID = 5956823422517544714L;

    public static final IgnoreRexConfigurationModel DISABLED = disabled();

    private final ExtendedConfIgnoreRex ignoreRex;

    private IgnoreRexConfigurationModel(ExtendedConfIgnoreRex ignoreRex) {

        this.ignoreRex = ignoreRex;
    }

    public static IgnoreRexConfigurationModel disabled() {

        return new IgnoreRexConfigurationModel(ExtendedConfIgnoreRex.DISABLED);
    }

    public static IgnoreRexConfigurationModel enabled() {

        return new IgnoreRexConfigurationModel(ExtendedConfIgnoreRex.ENABLED);
    }

    /**
     * Chooses by the state's isEnabled flag rather than by identity, so any enabled state becomes
     * the ENABLED constant.
     */
    public static IgnoreRexConfigurationModel fromState(ExtendedConfIgnoreRex state) {

        if (state.isEnabled()) {
            return enabled();
        }
        return disabled();
    }

    @Override
    public boolean isUnknown() {

        return false;
    }

    public ExtendedConfIgnoreRex getIgnoreRex() {

        return ignoreRex;
    }

    @Override
    public List<ValuePair> getValuePairs() {

        // A new list each time, so callers can change it without affecting the wrapped setting's
        // list.
        return new ArrayList<>(ignoreRex.getValuePairs());
    }

    public boolean isEnabled() {

        // Identity comparison works because only the two constants are ever stored.
        return ExtendedConfIgnoreRex.ENABLED == ignoreRex;
    }

    @Override
    public boolean equals(Object o) {

        // Compares the one instance field by reflection; hashCode uses the same field, so equal
        // models hash alike.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {

        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {

        return "IgnoreRexConfigurationModel{" +
               "apCmdExtendedConfIgnoreRex=" + ignoreRex +
               '}';
    }
}
