/*
 * Launches the Python BLE backend script for a COM port on its own named thread and keeps the
 * resulting Process, so it can be killed or checked later. run starts the process through
 * PythonProcessRunner and then registers a JVM shutdown hook. The hook force-kills the process,
 * waits for it to end, and shuts down the tinylog provider. BleConnection starts this thread and
 * later calls killProcess.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;
import com.assaabloy.stg.aperio.pap.service.PythonProcessRunner;

import java.io.File;

import org.tinylog.Logger;
import org.tinylog.provider.ProviderRegistry;

public class PythonBackendThread extends Thread{
    private static final String THREAD_NAME = "pythonThread";
    /**
     * Null until run has launched the script. killProcess and isProcessAlive use it directly, so
     * they need run to have finished first.
     */
    private Process process;
    /**
     * Relative path, so the script is resolved against the working directory, using the platform's
     * separator.
     */
    private static final String SCRIPT_PATH = "python" + File.separatorChar + "Aperio_ble_backend.py";
    private final PythonProcessRunner processLauncher;

    public PythonBackendThread(final ComPort comPort) {
        super(THREAD_NAME);
        this.processLauncher = new PythonProcessRunner(SCRIPT_PATH, comPort);
    }

    public void killProcess() {
        this.process.destroyForcibly();
    }

    @Override
    public void run() {
        Logger.trace(() -> "process waitFor " + process);
        process =  processLauncher.start();
        // Registered once per run, so each launch adds its own hook.
        registerShutdownHook();
    }

    private void registerShutdownHook() {
        Runtime.getRuntime().addShutdownHook(new Thread("ShutdownHook for Python process") {

            @Override
            public void run() {
                try {
                    Logger.info(() -> "PAP shutdown procedure initialized. " + "Waiting for python process shutdown.");
                    // Force-kills the process and then waits for it to end, so the JVM does not
                    // exit while the backend is still running.
                    killProcess();
                    process.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Logger.debug(() -> "InterruptedException at shutting down");
                } catch (final RuntimeException e) {
                    Logger.error(e,"At least one service didn't shut down in a timely fashion. Shutting down anyway.");
                }

                try {
                    Logger.trace(() -> "Entering process of shutting down log.");
                    // Logging is shut down last, after the messages above have been logged.
                    ProviderRegistry.getLoggingProvider().shutdown();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isProcessAlive() {
        return process.isAlive();
    }
}
