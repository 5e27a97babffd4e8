/*
 * Immutable wizard model that wraps one LocalRexConf decision. Its factories reduce any setting to
 * the ENABLED or DISABLED constant, which isEnabled then compares against. It exposes the
 * setting's value pairs for display and never reports itself as unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class LocalRexConfigModel implements ValuePairProvider {

    /**
     * A shared disabled instance, built once by disabled() when the class is initialised.
     */
    public static final LocalRexConfigModel DISABLED_CONFIG = disabled();

    private final LocalRexConf decision;

    public LocalRexConfigModel(LocalRexConf decision) {
        this.decision = decision;
    }

    public static LocalRexConfigModel disabled() {
        return new LocalRexConfigModel(LocalRexConf.DISABLED);
    }

    public static LocalRexConfigModel enabled() {
        return new LocalRexConfigModel(LocalRexConf.ENABLED);
    }

    /**
     * Whatever LocalRexConf is given, the model stores only the ENABLED or DISABLED constant,
     * chosen by setting.isEnabled().
     */
    public static LocalRexConfigModel fromSetting(LocalRexConf setting) {
        if (setting.isEnabled()) {
            return enabled();
        }
        return disabled();
    }

    public LocalRexConf getSetting() {
        return decision;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The pairs are copied into a new ArrayList, so callers can change the returned list
        // without touching the decision's own list.
        return new ArrayList<>(decision.getValuePairs());
    }

    public boolean isEnabled() {
        // This is an identity comparison with the ENABLED constant, so it is true only when
        // decision is that exact constant. A model from enabled() or fromSetting always holds one
        // of the two constants.
        return LocalRexConf.ENABLED == decision;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }


    @Override
    public boolean equals(Object o) {
        // Reflection compares the single decision field, so two models are equal when their
        // decisions are equal. hashCode uses the same field.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "LocalRexIndicationConfigurationModel{" +
                "apCmdExtendedConfLocalRexDecision=" + decision +
                '}';
    }
}
