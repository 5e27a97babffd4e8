/*
 * Base for a background upgrade job bound to one device and its progress panel. The constructor
 * registers a progress listener with the service, and that listener forwards progress and command
 * results to the Swing event thread. start creates a new SwingWorker on every call, since a
 * SwingWorker executes only once. Its doInBackground calls runInBackground and its done notifies
 * the UpgradeListener, which then calls await to get the outcome or its failure.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.task.WorkerFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

abstract class UpgradeWorker<C extends CommunicationService<?>> {

    private final C service;
    protected final Device<?> device;
    private final FirmwareUpgradePanel panel;
    private final ListenerProxy comm;
    private final WorkerFactory<Void, Void> workerFactory;
    private UpgradeListener listener;
    private SwingWorker<Void, Void> worker;

    UpgradeWorker(C updateService, Device<?> device, FirmwareUpgradePanel panel, Window parent) {
        Validate.notNull(device, "Device is null");
        Validate.notNull(panel, "FirmwareUpgradePanel is null");
        this.service = updateService;
        this.device = device;
        this.panel = panel;
        // Created once here and reused by every run through getConnection.
        this.comm = updateService.createCommunicationListener(new ProgressListener(), parent);
        workerFactory = () ->
            new SwingWorker<Void, Void>() {

                protected Void runTask() throws ServiceException {
                    runInBackground();
                    return null;
                }

                @Override
                protected void done() {
                    // Runs on the Swing event thread after doInBackground ends, whether it
                    // succeeded or failed, so the listener is told in both cases and learns the
                    // outcome from await.
                    notifyDone();
                }

                @Override
                protected Void doInBackground() throws Exception {
                    return runTask();
                }

            };
    }

    abstract void runInBackground() throws ServiceException;

    private class ProgressListener implements com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener {

        @Override
        public void beforeStart() {
            // 0 with -1 starts the progress display; what -1 means is left to ProgressEvent.
            onProgress(new ProgressEvent(0, -1));
        }

        @Override
        public void onProgress(ProgressEvent message) {
            // Progress may be reported off the event thread, so panel updates are queued to it.
            SwingUtilities.invokeLater(() -> panel.updateProgress(message));
        }

        @Override
        public void afterEnd() {
            done();
        }

        @Override
        public void done() {
            SwingUtilities.invokeLater(panel::resetProgress);
        }

        public void onCommand(CommandResults result) {
            // listener must already be set when command results arrive.
            SwingUtilities.invokeLater(() -> listener.handleCommandResult(result));
        }

    }

    /**
     * setListener must have been called before the worker finishes.
     */
    void notifyDone() {
        listener.onWorkerDone();
    }

    void start() {
        worker = workerFactory.create();
        worker.execute();
    }

    /**
     * Blocks until the latest run ends; an exception thrown by runInBackground comes back wrapped
     * in ExecutionException.
     */
    void await() throws InterruptedException, ExecutionException {
        worker.get();
    }

    void setListener(UpgradeListener workerListener) {
        this.listener = workerListener;
    }

    C getService() {
        return service;
    }

    Device<?> getDevice() {
        return device;
    }

    ListenerProxy getConnection() {
        return comm;
    }

}
