/*
 * Starts the installation background workers and holds the view panel they report to. Each start
 * method builds a new worker with the shared progress handler, this controller and one of two
 * services, then starts it. Workers reach the panel through getPanel, so setPanel must be called
 * before a worker needs the panel. refreshAll removes duplicate modules from the selection before
 * retrieving.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnector;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

import java.util.ArrayList;
import java.util.List;

public class InstallationController {

    private final ComHubService deviceService;
    private final UsbLockService usbService;
    private final UsbRadioConnector mainPanel;
    private final UsefulWindowUtils progressHandler;
    /**
     * The panel is null until setPanel is called after construction.
     */
    private InstallationViewPanel panel;

    public InstallationController(ComHubService deviceService, UsbLockService usbService,
            UsbRadioConnector mainPanel, UsefulWindowUtils progressHandler) {
        this.deviceService = deviceService;
        this.usbService = usbService;
        this.mainPanel = mainPanel;
        this.progressHandler = progressHandler;
    }

    public void setPanel(InstallationViewPanel panel) {
        this.panel = panel;
    }

    InstallationViewPanel getPanel() {
        return panel;
    }

    public void startScan() {
        runScan(false);
    }

    /**
     * startScan passes false for restartWizard and startRescan passes true. Nothing else differs.
     */
    private void runScan(boolean restartWizard) {
        new OnlineScanSwingWorker(
                progressHandler, deviceService, this, restartWizard)
                .start();
    }

    void startRescan() {
        runScan(true);
    }

    /**
     * Disconnects only while the main panel reports a connection. The USB cable worker calls this
     * before it detects locks.
     */
    public void disconnectIfConnected() {
        if (mainPanel.isConnected()) {
            deviceService.disconnect();
        }
    }

    void refreshAll() {
        List<ComHub> modules = new ArrayList<>();

        //do not refresh same modules twice
        for (DeviceInfo device : panel.getSelectedDevices()) {
            // Each selected device's snapshot is cast to ComHub. contains uses ComHub.equals, so
            // each module is kept once, in the order it was first seen.
            ComHub module = (ComHub) device.snapshot();
            if (!modules.contains(module)) {
                modules.add(module);
            }
        }
        retrieveWithMessage(modules, "progressbar-text.refreshing");
    }

    public void retrieve(List<ComHub> modules) {
        retrieveWithMessage(modules, "progressbar-text.retrieving");
    }

    private void retrieveWithMessage(List<ComHub> modules, String message) {
        // An empty list starts no worker, so no progress indicator appears.
        if (!modules.isEmpty()) {
            new RetrieveDetailedInformationFromComHubsSwingWorker(
                    progressHandler, deviceService, this, modules, message)
                    .start();
        }
    }

    void startDetectLocks() {
        // Starts the worker that connects to an offline lock through the ComHub service.
        new ConnectToOfflineLockSwingWorker(
                progressHandler, deviceService, this).start();
    }

    void startDisconnect() {
        new DisconnectFromOfflineLockWorker(progressHandler, deviceService, this).start();
    }

    void startDetectUsbCable() {
        // This is the only start method that uses the USB lock service; every other method uses
        // the ComHub service.
        new DetectUsbCableConnectedLocksWorker(progressHandler, usbService, this).start();
    }
}
