/*
 * Sends one energy counter update command to a device in a RadioCommandSwingWorker and reports the
 * outcome. blockedMessage wraps the command in a default UpdateCommandBatch and asks the lock
 * service to prepare it over the USB radio. When the worker is done, onDone shows the result set
 * on a device update result page. If getResult throws an ExecutionException, onDone logs it and
 * notifies the failure listener instead, so the caller can react. An InterruptedException
 * propagates out of onDone.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.energycounter;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceUpdateResultPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommandSwingWorker;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

public class UpdateEnergyCounterWorker<C extends AbstractLockService<?>>
    extends RadioCommandSwingWorker<CommandResultSet, C> {
    private final UpdateCommand command;
    private final Device device;
    private final EnergyCounterPresenter.UpdateFailedListener listener;

    public UpdateEnergyCounterWorker(
        final Dialogs context, final C service,
        final UpdateCommand command,
        final Device device,
        final EnergyCounterPresenter.UpdateFailedListener listener,
        final String msg, final Object... args) {
        super(context, service, msg, args);
        this.command = command;
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected CommandResultSet blockedMessage() {
        // The batch holds only this one command, added to whatever createDefault supplies.
        final UpdateCommandBatch commandBatch = UpdateCommandBatch.createDefault();
        commandBatch.putCommand(command);
        return getService().prepareCommands(device, commandBatch, getUsbRadio());
    }

    @Override
    protected void onDone() throws InterruptedException {
        // Both building the page and showing it are inside the try block, but only the
        // ExecutionException from getResult is caught here.
        try {
            final DeviceUpdateResultPage resultPage = new DeviceUpdateResultPage();
            resultPage.setResult(getResult());
            getErrorHandler().showPage(resultPage, "wizard.page.device-update-result");
        } catch (ExecutionException ex) {
            Logger.error(ex, "Unable to update Energy Counter Value, showing a dialog");
            // The presenter wires this listener to show the counter it stored before the update.
            listener.updateLockFailed();
        }
    }

    @Override
    public String toString() {
        return "UpdateEnergyCounterValueSwingWorker";
    }
}
