/*
 * An immutable display model holding a single DIP switch enabled flag. It exposes the flag as
 * exactly one translated value pair, reading "enabled" or "disabled". It never reports itself
 * unknown. Equality and hash code are computed by reflection over the fields, so two models built
 * with the same flag are equal and hash alike.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EnableDipSwitchDataModel implements ValuePairProvider {

    private final boolean enabled;

    public EnableDipSwitchDataModel(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(createValuePair());
    }

    /**
     * The translation is looked up on each call, so the text follows the current resource bundle.
     */
    private ValuePair createValuePair() {
        if (enabled) {
            return ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("dip.switch.status.enabled"));
        }
        return ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("dip.switch.status.disabled"));
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * Reflection compares the only field, enabled, so equality comes down to the flag value.
     */
    @Override
    public boolean equals(Object object) {
        return EqualsBuilder.reflectionEquals(this, object);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
