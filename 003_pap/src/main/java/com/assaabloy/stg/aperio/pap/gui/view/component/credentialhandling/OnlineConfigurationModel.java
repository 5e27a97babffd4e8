package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;

/**
 * Base of the UI models that wrap one online RFID configuration; the wizard sends
 * {@link #getConfiguration()} to the device and shows {@link #getValuePairs()}.
 *
 * @param <Configuration> the wrapped configuration type
 */
public abstract class OnlineConfigurationModel<Configuration> implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    /**
     * This object is what is sent to the device; the Ultralight model returns its own field, not a
     * copy.
     */
    public abstract Configuration getConfiguration();

    /**
     * A model is only built from a chosen configuration, so it is never unknown.
     */
    @Override
    public boolean isUnknown() {
        return false;
    }
}
