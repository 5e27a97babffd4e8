/*
 * Starts a Python script as an external process, with the serial port name passed as a --comport
 * argument. Its output is copied line by line to the console on background threads. start returns
 * the running Process without waiting for it, and converts launch failures into the application's
 * internal error.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Scanner;

public class PythonProcessRunner {
    private final ProcessBuilder processBuilder;

    public PythonProcessRunner(final String relativePathToPythonScript, final ComPort comPort) {
        // The executable is named "Python", and the operating system resolves it when the process
        // starts.
        processBuilder =
                new ProcessBuilder("Python", relativePathToPythonScript, "--comport=" + comPort.getName());
        // Merges the script's error output into its standard output, so both arrive in order on
        // one stream.
        processBuilder.redirectErrorStream(true);
    }

    /**
     * Each call starts a new thread that copies lines until the stream ends.
     */
    private static void pipeStream(final InputStream input, final PrintStream output) {
        new Thread(
                () -> {
                    final Scanner scanner = new Scanner(input);

                    while (scanner.hasNextLine()) {
                        output.println(scanner.nextLine());
                    }
                })
                .start();
    }

    public Process start() {
        try {
            final Process process = processBuilder.start();

            pipeStream(process.getInputStream(), System.out);
            pipeStream(process.getErrorStream(), System.err);

            return process;
        } catch (final RuntimeException | IOException e) {
            // Both IOException and RuntimeException from launching become an internal error that
            // keeps the original cause.
            throw ErrorFactory.internalError(e.getMessage(), e);
        }
    }
}
