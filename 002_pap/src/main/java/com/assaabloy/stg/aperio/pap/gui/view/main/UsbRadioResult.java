package com.assaabloy.stg.aperio.pap.gui.view.main;

/**
 * Outcome of a USB radio stick firmware upgrade, as the upgrade program's exit code gives it.
 */
public interface UsbRadioResult {

    String getMessageKey();

    /**
     * Whether this outcome counts as a successful upgrade.
     */
    boolean isOk();
}
