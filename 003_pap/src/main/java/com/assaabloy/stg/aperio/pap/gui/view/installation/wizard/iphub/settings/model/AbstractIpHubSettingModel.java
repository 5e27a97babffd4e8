package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;

import java.util.List;

/**
 * Base of the IP hub setting models. Two models are equal when their setting values are, so the
 * UNKNOWN placeholders (anonymous subclasses) equal any model holding the same unknown values.
 */
public abstract class AbstractIpHubSettingModel implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    /**
     * The setting values of this model, in display order.
     */
    abstract List<ValuePairProvider> getValuePairProviders();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractIpHubSettingModel)) {
            return false;
        }
        // Lists are equal only with equal providers in the same order. The concrete subclass is
        // not compared, so two different model types with equal lists are equal.
        return getValuePairProviders().equals(((AbstractIpHubSettingModel) o).getValuePairProviders());
    }

    @Override
    public int hashCode() {
        // Hashed from the same list as equals, so equal models share a hash.
        return getValuePairProviders().hashCode();
    }
}
