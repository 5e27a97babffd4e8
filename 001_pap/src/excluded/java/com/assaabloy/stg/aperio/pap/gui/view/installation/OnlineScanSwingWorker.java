/*
 * Scans for ComHubs on a background thread and lists the results in a ComHubsToScanDialog. Before
 * execution the panel is prepared for radio work; the background step asks the controller to
 * prepare the scan, then either builds one hub in manufacturing mode or asks the service to scan
 * over the radio. handleResult runs after the background step and feeds the list into a newly
 * shown dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable.ComHubsToScanDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

class OnlineScanSwingWorker extends InstallationSwingWorker {
    /**
     * Fixed per worker instance and passed unchanged to scanComHubs.
     */
    private final boolean fullScan;

    OnlineScanSwingWorker(UsefulWindowUtils progressDisplay, ComHubService service, InstallationController installationController, boolean fullScan) {
        super(progressDisplay, service, installationController, "progressbar-text.scanning");
        this.fullScan = fullScan;
    }

    @Override
    protected void onBeforeExecute() {
        getInstallationPanel().prepareForRadioTask();
    }

    protected List<ComHub> performScan() {
        // Runs on the background thread before the manufacturing check, so the controller is
        // prepared in both modes.
        getInstallationController().prepareOnlineScan();
        Session session = UserSettingsStore.getInstance().getUserSettings();
        if (session.isManufacturingMode()) {
            // Manufacturing mode yields exactly one hub numbered 1, built from the session's
            // manufacturing version, with no radio traffic.
            return Collections.singletonList(ComHub.createManufactured(1, new ApCmdRfIfcVersion(session.getManufacturingVersion())));
        }
        // The cast relies on the constructor having been given a ComHubService.
        return ((ComHubService) getService()).scanComHubs(getRadio(), fullScan);
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // Unchecked cast that matches the List returned by performScan.
        List<ComHub> comHubs = (List<ComHub>) getResult();
        ComHubsToScanDialog dialog = ComHubsToScanDialog.show(this.getInstallationPanel().getWindow(), this.getInstallationController());
        dialog.setComHubs(comHubs);
        dialog.display();
    }

    @Override
    public String toString() {
        return "OnlineScanSwingWorker";
    }

    @Override
    protected Object runInBackground() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return performScan();
    }
}
