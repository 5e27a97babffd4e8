/*
 * Runs one update command against one device in a background task. The command is wrapped in a new
 * DeviceUpdate and handed to the service with the radio to build and run. Afterwards the panel
 * shows the device, and the command results appear in a plain message dialog. The message key and
 * parameters go to DeviceActionTask for the progress text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

class ExecuteUpdateCommandsWorker<C extends AbstractDeviceService<?>> extends
        DeviceActionTask<C> {

    private final UpdateCommand command;
    private final DeviceInfo device;

    ExecuteUpdateCommandsWorker(AbstractInstallationActions<C> actions,
            UpdateCommand command, DeviceInfo device,
            String messageKey, Object... messageKeyParams) {
        super(actions, messageKey, messageKeyParams);
        this.command = command;
        this.device = device;
    }

    protected CommandResultList executeCommands() {
        // Each run builds a fresh update that holds only this command.
        DeviceUpdate update = DeviceUpdate.create();
        update.addCommand(command);
        return getService().buildCommands(device, update, getRadio());
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The panel is pointed at the device before the result dialog opens.
        getInstallationPanel().setDevice(device);
        getProgressDisplay().showPlainMessage(new UpdateResultPanel(getResult()),
                "wizard.page.device-update-result");
    }

    @Override
    public String toString() {
        return "ExecuteUpdateCommandsSwingWorker";
    }

    @Override
    protected CommandResultList performInBackground()
            throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        return executeCommands();
    }

}
