/*
 * Two-valued enablement of a control, derived from a check state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

/**
 * <p>The <i>Enablement</i> tells whether a control element is
 * {@link #ENABLED} or {@link #DISABLED}.</p>
 */
public enum Enablement {
    ENABLED, DISABLED;

    /**
     * The mapping is inverted: a CHECKED mode disables the modes that depend on it, so CHECKED
     * gives DISABLED and UNCHECKED gives ENABLED. The trailing throw is reached only by a value
     * that no case handles.
     */
    public static Enablement fromCheckState(CheckState checkState) {
        switch (checkState) {
            case CHECKED:
                return Enablement.DISABLED;
            case UNCHECKED:
                return Enablement.ENABLED;
        }

        throw ErrorFactory.create("Missing " + checkState);
    }


    public boolean isEnabled() {
        return equals(ENABLED);
    }

    public boolean isDisabled() {
        return equals(DISABLED);
    }
}
