/*
 * Sends a given list of update commands to one device as a single update and shows the per-command
 * results in an UpdateCommandResultPanel inside an OK dialog. Nothing here restricts the commands
 * to time changes; the caller decides what is sent.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

public class UpdateDeviceTimeSwingWorker extends CommunicationSwingWorker<UpdateCommandResultCollection> {

    private final List<UpdateCommand> updateCommands;
    /**
     * The device the update is sent to, passed to updateDevice.
     */
    private final Device<?> capabilities;

    /**
     * messageKey and messagePar are passed on unchanged to CommunicationSwingWorker.
     */
    public UpdateDeviceTimeSwingWorker(final UsefulWindowUtils dialogHelper, final CommunicationService<?> service, final List<UpdateCommand> updateCommands, final Device<?> capabilities, final String messageKey, final Object... messagePar) {
        super(dialogHelper, service, messageKey, messagePar);

        this.updateCommands = updateCommands;
        this.capabilities = capabilities;
    }

    @Override
    protected UpdateCommandResultCollection communicate() throws ServiceException {
        DeviceUpdate updateToBeSent = DeviceUpdate.createForProvidedDeviceOnly();
        // Commands are added in list order.
        updateCommands.forEach(updateToBeSent::addCommand);
        return getCommunicationService().updateDevice(capabilities, updateToBeSent, getListenerProxy());
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        Logger.debug(() -> "showing results for UpdateTimeSwingWorker");

        // getResult yields the collection returned by communicate.
        UpdateCommandResultPanel panel = new UpdateCommandResultPanel(getResult());
        getUsefulWindowUtils().showMessageDialogWithOkButton(panel, "wizard.page.update-device-time");

        Logger.debug(() -> "Update time done");
    }

    @Override
    public String toString() {
        return "UpdateDeviceTimeSwingWorker";
    }
}
