/*
 * Wraps one hard power setting as a small immutable value for the installation wizard. The
 * constructor is private, so every instance holds either the ENABLED or the DISABLED constant of
 * ExtendedConfHardPower. fromState maps a device state onto one of the two, and the wizard page
 * and step read it back through isEnabled and getHardPower.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Data model for hard power configuration.
 */
public final class HardPowerConfigurationModel implements ValuePairProvider {

    private static final long serialVersionUID = -2480766145419440806L;

    public static final HardPowerConfigurationModel DISABLED = disabled();

    private final ExtendedConfHardPower hardPower;

    private HardPowerConfigurationModel(ExtendedConfHardPower hardPower) {

        this.hardPower = hardPower;
    }

    public static HardPowerConfigurationModel disabled() {

        return new HardPowerConfigurationModel(ExtendedConfHardPower.DISABLED);
    }

    public static HardPowerConfigurationModel enabled() {

        return new HardPowerConfigurationModel(ExtendedConfHardPower.ENABLED);
    }

    /**
     * Chooses by the state's own isEnabled flag, so the result holds one of the two constants even
     * when the given state is another instance.
     */
    public static HardPowerConfigurationModel fromState(ExtendedConfHardPower state) {

        if (state.isEnabled()) {
            return enabled();
        }
        return disabled();
    }

    @Override
    public boolean isUnknown() {

        return false;
    }

    public ExtendedConfHardPower getHardPower() {

        return hardPower;
    }

    @Override
    public List<ValuePair> getValuePairs() {

        // Copying lets callers change the returned list without touching the list held by the
        // wrapped setting.
        return new ArrayList<>(hardPower.getValuePairs());
    }

    public boolean isEnabled() {

        // Identity is enough here because every factory stores one of the two constants.
        return ExtendedConfHardPower.ENABLED == hardPower;
    }

    @Override
    public boolean equals(Object o) {

        // Reflection compares the one instance field, so two models wrapping the same constant are
        // equal, and hashCode is built from the same field.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {

        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {

        return "HardPowerConfigurationModel{" +
               "apCmdExtendedConfHardPower=" + hardPower +
               '}';
    }
}
