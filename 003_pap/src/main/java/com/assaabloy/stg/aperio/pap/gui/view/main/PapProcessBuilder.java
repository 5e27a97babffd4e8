/*
 * Wraps a ProcessBuilder whose command is the executable path followed by the device id and the
 * firmware file path as its two arguments. Each start launches a new process or throws an
 * IOException.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import java.io.IOException;

class PapProcessBuilder {
    private final ProcessBuilder processBuilder;

    PapProcessBuilder(String firmwareExePath, String deviceId, String firmwareFilePath) {
        processBuilder = new ProcessBuilder(firmwareExePath, deviceId, firmwareFilePath);
    }

    Process start() throws IOException {
        return processBuilder.start();
    }
}
