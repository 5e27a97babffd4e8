/*
 * Starts the installation screen's background tasks. Each start method builds a new worker with
 * the dialogs, a service and this controller, then calls execute. Workers reach the view through
 * getView, so setView must be called before any worker runs. The hub service backs scanning,
 * detail retrieval, connect and disconnect, while USB cable detection uses the lock service.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnector;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

import java.util.ArrayList;
import java.util.List;

public class InstallationController {


    private final UsbComHubService service;
    private final UsbLockService deviceService;
    private final UsbRadioConnector mainView;
    private final Dialogs context;
    private InstallationView view;

    public InstallationController(final UsbComHubService service, final UsbLockService deviceService, final UsbRadioConnector mainView, final Dialogs context) {
        this.service = service;
        this.deviceService = deviceService;
        this.mainView = mainView;
        this.context = context;
    }

    public void setView(final InstallationView view) {
        this.view = view;
    }

    InstallationView getView() {
        return view;
    }

    public void refresh() {
        runRefresh(false);
    }

    /**
     * fullScan is true only when called from refreshAndReconnect; refresh passes false.
     */
    private void runRefresh(boolean fullScan) {
        OnlineScanWorker worker = new OnlineScanWorker(context, service, this, fullScan);
        worker.execute();
    }

    void refreshAndReconnect() {
        runRefresh(true);
    }

    /**
     * Only unpairs the offline lock. When the main view is not connected it does nothing.
     */
    public void ensureConnected() {
        if (mainView.isConnected()) {
            service.unpairOfflineLock();
        }
    }

    /**
     * Collects the hub of each selected device without duplicates, in first-seen order, so two
     * devices on one hub give one entry. Each device's base is cast to CommunicationHub.
     */
    void refreshSelectedDevices() {
        List<CommunicationHub> hubs = new ArrayList<>();
        for (Device d : view.getSelectedDevices()) {
            final CommunicationHub hub = (CommunicationHub) d.getBase();
            if (!hubs.contains(hub)) {
                hubs.add(hub);
            }
        }
        startRetrieval(hubs, "progressbar-text.refreshing");
    }

    public void retrieveDetails(List<CommunicationHub> hubs) {
        startRetrieval(hubs, "progressbar-text.retrieving");
    }

    /**
     * An empty hub list starts no worker, so with no selection nothing happens.
     */
    private void startRetrieval(List<CommunicationHub> hubs, String textKey) {
        if (!hubs.isEmpty()) {
            RetrieveDetailsWorker worker = new RetrieveDetailsWorker(context, service, this, hubs, textKey);
            worker.execute();
        }
    }

    void startLoad() {
        ConnectOfflineLockWorker worker = new ConnectOfflineLockWorker(context, service, this);
        worker.execute();
    }

    void startDisconnect() {
        DisconnectFromOfflineLockWorker worker = new DisconnectFromOfflineLockWorker(context, service, this);
        worker.execute();
    }

    void startDetectUsbCable() {
        DetectUsbCableConnectedLocksWorker worker = new DetectUsbCableConnectedLocksWorker(context, deviceService, this);
        worker.execute();
    }
}
