/*
 * Launches a Python script with a --comport argument naming the given port, and copies the process
 * output line by line to this JVM's console on background threads. start returns the running
 * process without waiting for it to finish.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Scanner;

public class PythonScriptRunner {
    private final ProcessBuilder builder;

    public PythonScriptRunner(String script, ComPort port) {
        builder = new ProcessBuilder("Python", script, "--comport=" + port.getName());
       // Stderr is merged into stdout, so all script output reaches the stream piped to
       // System.out.
       builder.redirectErrorStream(true);
    }

    private static void pipeStream(InputStream stream, PrintStream printStream) {
        // Each stream gets its own thread, which ends once the stream has no more lines.
        new Thread(() -> {
            Scanner outputScanner = new Scanner(stream);
            while(outputScanner.hasNextLine()) {
                printStream.println(outputScanner.nextLine());
            }
        }).start();
    }

    public Process start() {
        try {
            Process process = builder.start();

            pipeStream(process.getInputStream(), System.out);
            pipeStream(process.getErrorStream(), System.err);

            return process;
        } catch (RuntimeException | IOException e) {
            // Only the message is kept; the cause and its stack trace are not passed to
            // ServiceException.
            throw new ServiceException(e.getMessage());
        }
    }
}
