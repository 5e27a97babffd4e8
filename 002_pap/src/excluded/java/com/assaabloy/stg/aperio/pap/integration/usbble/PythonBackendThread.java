/*
 * Launches a Python BLE backend script for a COM port on its own named thread, and registers a JVM
 * shutdown hook that kills the process, waits for it to end and then shuts down the logging
 * provider. The process field is assigned inside run, so destroyProcess and isProcessAlive depend
 * on run having finished; BleConnection joins the thread before stopping the process for this
 * reason.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;
import com.assaabloy.stg.aperio.pap.service.PythonScriptRunner;

import java.io.File;

import org.tinylog.Logger;
import org.tinylog.provider.ProviderRegistry;

public class PythonBackendThread extends Thread {

    private static final String THREAD_NAME = "pythonThread";
    /**
     * A relative path built with the platform separator, giving python/Aperio_ble_backend.py on
     * Unix-like systems.
     */
    private static final String SCRIPT_PATH = "python" + File.separatorChar + "Aperio_ble_backend.py";

    private Process process;
    private final PythonScriptRunner backendLauncher;


    public PythonBackendThread(ComPort comPort) {
        super(THREAD_NAME);
        backendLauncher = new PythonScriptRunner(SCRIPT_PATH, comPort);
    }

    public void destroyProcess() {
        process.destroyForcibly();
    }

    @Override
    public void run() {

        Logger.trace(() -> "process waitFor " + process);
        // The script runner starts the process, and the handle is kept for destroyProcess,
        // isProcessAlive and the hook.
        process = backendLauncher.start();
        // Each run registers one hook, so each started thread adds its own.
        installShutdownHook();
    }

    private void installShutdownHook() {
        Runtime.getRuntime().addShutdownHook(new Thread("ShutdownHook for Python process") {
            @Override
            public void run() {
                try {
                    Logger.info(() -> "PAP shutdown procedure initialized. Waiting for python process shutdown.");
                    PythonBackendThread.this.destroyProcess();
                    // The hook kills the process, then waits for it to exit before shutting
                    // logging down.
                    PythonBackendThread.this.process.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Logger.debug(() -> "InterruptedException at shutting down");
                } catch (RuntimeException e) {
                    Logger.error(e, "At least one service didn't shut down in a timely fashion. Shutting down anyway.");
                }
                try {
                    Logger.trace(() -> "Entering process of shutting down log.");
                    // The logging provider is shut down last, so the hook's own messages are
                    // written first.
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
