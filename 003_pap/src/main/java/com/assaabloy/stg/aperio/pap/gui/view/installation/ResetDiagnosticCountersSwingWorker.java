/*
 * Background worker that resets a device's diagnostic counters over the communication service.
 * When the reset finishes it shows a success dialog and asks the installation controller to reload
 * the device's system information, so the cleared counters are displayed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.util.concurrent.ExecutionException;

public class ResetDiagnosticCountersSwingWorker extends CommunicationSwingWorker<Void> {

    private final InstallationViewController<?> installationViewController;
    private final Device<?> device;

    public ResetDiagnosticCountersSwingWorker(UsefulWindowUtils usefulWindowUtils, CommunicationService<?> communicationService, InstallationViewController<?> installationViewController, Device<?> device) {
        super(usefulWindowUtils, communicationService, "resetting.diagnostics");
        this.installationViewController = installationViewController;
        this.device = device;
    }

    @Override
    protected Void communicate() throws ServiceException {
        getCommunicationService().resetDiagnosticCounters(device, getListenerProxy());
        // Returns null because the reset yields no value; the Void type only meets the worker's
        // contract.
        return null;
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        // Fetching the result first rethrows any communication failure, so on error neither the
        // success dialog nor the refresh happens.
        getResult();
        getUsefulWindowUtils().showSuccessDialog("resetting.diagnostics.success", "button.text.reset-diagnostics");
        installationViewController.retrieveAndDisplayDeviceSystemInformation(device);
    }

    @Override
    public String toString() {
        return "ResetDiagnosticCountersSwingWorker";
    }

}
