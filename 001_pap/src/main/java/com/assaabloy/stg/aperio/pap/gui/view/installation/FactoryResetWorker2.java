/*
 * Sends one update command to a single ComHub in a background task. When every command result is a
 * success, the device's security mode is set to the manufacture mode and all its paired locks are
 * removed. The device's table row is refreshed in either case. A dialog then shows the per-command
 * results.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.concurrent.ExecutionException;

class FactoryResetWorker2 extends CommunicationSwingWorker<UpdateCommandResultCollection> {

    private final InstallationViewController<?> actions;
    private final UpdateCommand command;
    private final ComHub device;

    FactoryResetWorker2(InstallationViewController<?> actions, UpdateCommand command,
            ComHub device, String messageKey, Object... messageKeyParams) {
        super(actions.getUsefulWindowUtils(), actions.getCommunicationService(), messageKey, messageKeyParams);
        this.actions = actions;
        this.command = command;
        this.device = device;
    }

    @Override
    protected UpdateCommandResultCollection communicate() throws ServiceException {
        // The update holds only this one command.
        DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
        update.addCommand(command);
        return getCommunicationService().updateDevice(device, update, getListenerProxy());
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        UpdateCommandResultCollection result = getResult();
        // When any command failed, the security mode and paired locks stay as they were.
        if (result.containsOnlySuccess()) {
            device.setSecurityMode(ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE);
            // getPairedLocks returns a copy, so the locks can be removed while iterating.
            device.getPairedLocks().forEach(device::removePairedLock);
        }
        // The table row is updated even when some commands failed, showing the device as it is.
        actions.getInstallationViewPanel().updateDeviceTable(device);
        // The dialog lists the outcome of each command, whether it succeeded or failed.
        getUsefulWindowUtils().showMessageDialogWithOkButton(new UpdateCommandResultPanel(getResult()),
                "wizard.page.device-update-result");
    }

    @Override
    public String toString() {
        return "FactoryResetSwingWorker";
    }
}
