/*
 * Condition that holds while the given ComHub reports its configuration state as not configured;
 * the state is read on every call, not cached.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;

public class NotConfiguredCondition implements Condition {

    private final ComHub config;

    public NotConfiguredCondition(ComHub config) {
        this.config = config;
    }

    @Override
    public boolean isUnknown() {
        return !config.getConfigurationState().isConfigured();
    }

}
