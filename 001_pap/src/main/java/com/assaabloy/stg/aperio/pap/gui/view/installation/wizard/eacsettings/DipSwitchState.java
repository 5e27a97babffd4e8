/*
 * A two-state on/off flag for the DIP switch. fromBoolean maps true to ENABLED and false to
 * DISABLED, and each state has its own check.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

public enum DipSwitchState {

    ENABLED,
    DISABLED;

    public static DipSwitchState fromBoolean( boolean enabled ) {
        if( enabled ) {
            return ENABLED;
        }
        return DISABLED;
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isDisabled() {
        return this == DISABLED;
    }
}
