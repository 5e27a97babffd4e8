/*
 * Progress task that runs one update command against one device. It wraps the command in a default
 * batch and has the service prepare it with the USB radio. It then refreshes the device in the
 * view and shows the results on an update result page in a plain message dialog. The progress text
 * key and its parameters go to the base class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.concurrent.ExecutionException;

class ExecuteUpdateCommandsWorker<C extends AbstractLockService<?>> extends ProgressTaskBase {

    private final UpdateCommand updateCommand;
    private final Device device;

    ExecuteUpdateCommandsWorker(ProgressTaskContext<C> context, final UpdateCommand updateCommand, final Device device,
                                final String progressbarTextKey, Object... params) {
        super(context, progressbarTextKey, params);
        this.updateCommand = updateCommand;
        this.device = device;
    }

    @Override
    protected CommandResultSet blockedMessage() {
        // The batch starts from the default and holds only this command, so each worker handles
        // exactly one command.
        UpdateCommandBatch batch = UpdateCommandBatch.createDefault();
        batch.putCommand(updateCommand);
        return getService().prepareCommands(device, batch, getUsbRadio());
    }

    @Override
    protected void onDone() throws ExecutionException, InterruptedException {
        // The device is refreshed before the result is read, so the view is updated even when
        // getResult throws.
        getInstallationView().refreshDevice(device);
        CommandResultSet result = (CommandResultSet) getResult();
        getDialogs().showPlainMessage(new UpdateResultPage(result), "wizard.page.device-update-result");
    }

    @Override
    public String toString() {
        return "ExecuteUpdateCommandsSwingWorker";
    }

}
