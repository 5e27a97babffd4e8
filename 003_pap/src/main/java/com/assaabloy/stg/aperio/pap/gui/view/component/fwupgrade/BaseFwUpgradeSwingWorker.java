package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Runs one firmware download off the event thread for each start() and shows its progress in the
 * firmware upgrade panel; when it ends, the completion listener is told on the event thread.
 *
 * @param <CommunicationServiceType> type of the communication stack used
 */
abstract class BaseFwUpgradeSwingWorker<CommunicationServiceType extends CommunicationService<?>> {

    private final CommunicationServiceType communicationService;
    private final Device<?> device;
    private final ListenerProxy listenerProxy;
    private BaseFirmwareUpgradeAction<?> completionListener;
    private SwingWorker<Void, Void> swingWorker;

    BaseFwUpgradeSwingWorker(CommunicationServiceType communicationService, Device<?> device,
            FirmwareUpgradePanel firmwareUpgradePanel, Window parentWindow) {
        this.communicationService = communicationService;
        this.device = device;
        // The listener is created once per worker and reused for every start.
        this.listenerProxy = communicationService.createCommunicationListener(new ProgressAdapter() {
            @Override
            public void onProgress(ProgressEvent event) {
                // Progress may be reported from the background thread; invokeLater moves the panel
                // update onto the event thread.
                SwingUtilities.invokeLater(() -> firmwareUpgradePanel.updateProgressBar(event));
            }

            @Override
            public void done() {
                SwingUtilities.invokeLater(firmwareUpgradePanel::done);
            }
        }, parentWindow);
    }

    /**
     * The download itself; runs off the event thread.
     */
    abstract void doInBackground() throws ServiceException;

    /**
     * A SwingWorker runs only once, so each start creates a new one.
     */
    void start() {
        swingWorker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Exceptions thrown here are kept by the SwingWorker and rethrown, wrapped, by
                // checkResult.
                BaseFwUpgradeSwingWorker.this.doInBackground();
                return null;
            }

            @Override
            protected void done() {
                // This runs on the event thread. setCompletionListener must be called before
                // start, or this line throws a NullPointerException.
                completionListener.fwUpgradeDone();
            }
        };
        swingWorker.execute();
    }

    /**
     * Throws what the last download threw.
     */
    void checkResult() throws ExecutionException, InterruptedException {
        // get() wraps the download's exception in an ExecutionException. It is called only from
        // done, so it does not block. Before the first start, swingWorker is null.
        swingWorker.get();
    }

    void setCompletionListener(BaseFirmwareUpgradeAction<?> completionListener) {
        this.completionListener = completionListener;
    }

    CommunicationServiceType getCommunicationService() {
        return communicationService;
    }

    Device<?> getDevice() {
        return device;
    }

    ListenerProxy getListenerProxy() {
        return listenerProxy;
    }
}
