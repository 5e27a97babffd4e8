package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Retrieves information and launches the wizard.
 *
 */
class RetrieveAndLaunchWizardSwingWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final DeviceInfo device;

    /**
     * Constructs the swing worker.
     *
     * @param host   installation actions
     * @param device the device
     */
    RetrieveAndLaunchWizardSwingWorker(final AbstractInstallationActions<C> host, final DeviceInfo device) {
        super(host, "retrieving.system.information");
        this.device = device;
    }

    @Override
    protected DiagnosticsLog runInBackground() {
        // The cast requires every DeviceInfo passed in to also be an AbstractDevice; otherwise the
        // background call fails with ClassCastException.
        return getService().retrieveSecondaryLog((AbstractDevice<?, ?>) device, getRadio());
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The warning is shown before the wizard launches, so the user sees it first; handleResult
        // casts the result to DeviceInfoReport even though runInBackground declares DiagnosticsLog.
        warnIfParameterFailed();
        getLockIdentificationWizard().launch(device);
    }

    @Override
    public String toString() {
        return "RetrieveAndLaunchWizardSwingWorker";
    }

    private void warnIfParameterFailed() throws ExecutionException, InterruptedException {
        // A failure in the background call comes back from getResult() as ExecutionException, and
        // the wizard is then not launched.
        if (((DeviceInfoReport) getResult()).nowText()) {
            getDialogHelper().showWarning("wizard.warning.dialog.parameter-failed.text",
                                          "wizard.warning.dialog.parameter-failed.title");
        }
    }
}
