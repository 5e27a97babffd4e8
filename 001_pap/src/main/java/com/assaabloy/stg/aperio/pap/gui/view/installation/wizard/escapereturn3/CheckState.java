/*
 * Two-valued checkbox state, with conversion from a boolean and helpers that test for each value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

/**
 * <p><i>CheckState</i> represents the check state of a checkbox.</p>
 */
public enum CheckState {

    CHECKED, UNCHECKED;

    public static CheckState fromBoolean(boolean check) {
        return check ? CHECKED : UNCHECKED;
    }

    public boolean isUnchecked() {
        return equals(UNCHECKED);
    }

    public boolean isChecked() {
        return equals(CHECKED);
    }

}
