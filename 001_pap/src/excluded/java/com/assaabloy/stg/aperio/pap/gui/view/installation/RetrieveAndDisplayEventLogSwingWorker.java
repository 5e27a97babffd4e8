/*
 * Fetches a device's event log from the device service over the radio and then opens a formatted
 * log dialog with it over the controller's window. The progress text key and the device's firmware
 * name go to the base task. runInBackground produces the log, and handleResult reads it back
 * through getResult.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.FormattedLogDialog;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Retrieves and displays the event log for a device.
 *
 */
class RetrieveAndDisplayEventLogSwingWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final AbstractDevice<?, ?> device;

    /**
     * Constructs the swing worker.
     *
     * @param host   the installation actions
     * @param device the device
     */
    RetrieveAndDisplayEventLogSwingWorker(final AbstractInstallationActions<C> host, final AbstractDevice<?, ?> device) {
        // The firmware name is read here, so device must not be null.
        super(host, "progressbar-text.getting-eventlog", device.getFirmwareName());
        this.device = device;
    }

    @Override
    protected EventLog runInBackground() {
        return getService().retrieveLog(device, getRadio());
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The dialog is created and made visible in one step, with the result cast to
        // DiagnosticsLog.
        FormattedLogDialog.create(getController().getWindow(), (DiagnosticsLog) getResult()).setVisible(true);
    }

    @Override
    public String toString() {
        return "RetrieveAndDisplayEventLogSwingWorker";
    }
}
