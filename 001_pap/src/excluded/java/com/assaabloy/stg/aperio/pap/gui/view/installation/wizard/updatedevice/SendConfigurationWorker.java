/*
 * A background worker that sends the wizard's device update over radio. runInBackground calls the
 * service's buildCommands with the model's device, the device update and the worker's radio.
 * handleResult then passes the resulting CommandResultList to the result page and re-enables the
 * wizard buttons. When getting the result fails, it shows the error card, enables Cancel and logs
 * the exception.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

public class SendConfigurationWorker extends RadioCommunicationSwingWorker {

    private final DeviceUpdateResultWizardPage resultPage;
    private final AbstractDeviceService<?> service2;

    public SendConfigurationWorker(UsefulWindowUtils dialogHelper, AbstractDeviceService<?> service2, DeviceUpdateResultWizardPage resultPage) {
        super(dialogHelper, service2,
                "wizard.configuring.device",
                resultPage.getModel().getDevice().getDisplayName());
        this.service2 = service2;
        this.resultPage = resultPage;
    }

    protected CommandResultList blockedMessage() {
        // The device and the update are read from the result page's model when the background work
        // runs, not when the worker is built.
        DeviceUpdate deviceUpdate = resultPage.getModel().getDeviceUpdate();
        return service2.buildCommands(resultPage.getModel().getDevice(),
                deviceUpdate, getRadio());
    }

    @Override
    protected void handleResult() {
        try {
            // Back is enabled before the result is read, so it ends up enabled on both success and
            // failure. Next/Finish is enabled only on success.
            resultPage.getWizard().setBackButtonEnabled(true);
            resultPage.getResultPage().showResult((CommandResultList) getResult());
            resultPage.getWizard().setNextFinishButtonEnabled(true);
        } catch (ExecutionException | InterruptedException e) {
            // If getResult throws ExecutionException or InterruptedException, the error card
            // replaces the results and only Cancel is re-enabled.
            resultPage.getResultPage().showError();
            resultPage.getWizard().setCancelButtonEnabled(true);
            Logger.error(e, "Exception during update");
        }

    }

    @Override
    public String toString() {
        return "SendDeviceConfigurationFromWizardSwingWorker";
    }

    @Override
    protected Object runInBackground() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return blockedMessage();
    }
}
