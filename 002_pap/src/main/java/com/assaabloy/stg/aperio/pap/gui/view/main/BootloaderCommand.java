/*
 * Single-letter bootloader commands. The d of START_DFU matches the argument FirmwareUpgrade
 * passes to the TriBee 2 programmer.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

public enum BootloaderCommand {
    START_DFU("d"),
    START_APP("s"),
    RESET_APP("r");

    private final String value;

    BootloaderCommand(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
