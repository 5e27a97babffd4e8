package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

/**
 * Sends a fixed list of update commands to one device and shows the per-command results.
 */
public class UpdateDeviceTimeSwingWorker<C extends AbstractDeviceService<?>> extends RadioCommunicationSwingWorker {

    private final List<UpdateCommand> updateCommands;
    private final DeviceInfo capabilities;

    public UpdateDeviceTimeSwingWorker(final UsefulWindowUtils dialogHelper, final C service, final List<UpdateCommand> updateCommands, final DeviceInfo capabilities, final String messageKey, final Object... messagePar) {
        super(dialogHelper, service, messageKey, messagePar);

        this.updateCommands = updateCommands;
        this.capabilities = capabilities;
    }

    @Override
    protected CommandResultList blockedMessage() {
        // Runs off the event thread. All commands go out in one DeviceUpdate, so the results come
        // back together in one list.
        DeviceUpdate updateToBeSent = DeviceUpdate.create();
        updateToBeSent.addCommands(updateCommands);
        return getService().sendUpdate(capabilities, updateToBeSent, getRadio());
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        Logger.debug(() -> "showing results for UpdateTimeSwingWorker");

        UpdateResultPanel panel = new UpdateResultPanel();
        // The cast matches the type returned by blockedMessage.
        panel.setResults((CommandResultList) getResult());
        getProgressDisplay().showResult(panel, "wizard.page.update-device-time");

        Logger.debug(() -> "Update time done");
    }

    @Override
    public String toString() {
        return "UpdateDeviceTimeSwingWorker";
    }
}
