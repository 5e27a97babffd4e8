/*
 * A date-and-time upgrade step that reports progress through the controller's onSuccess callback.
 * Start disables controls, marks downloading and shows the date-and-time panel. On completion,
 * unless this is the final step, it marks completed, disables the controller and shows the done
 * state; then it always ends the step and advances the sequence. Failure marks error, then next,
 * and offers retry, which disables controls and calls beginStep on the sequence instead of
 * restarting directly.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import org.tinylog.Logger;

public class SetDateTimeProcess extends AbstractUpgradeDialog
{
    private static final String title = "Set Date and Time";
    /**
     * When true, completion skips showCompleted and leaves the controller's state as it was.
     */
    private final boolean finalStep;
    private final UpgradeOperationSequence callback;

    public SetDateTimeProcess(UpgradeOperationSequence callback, FirmwareUpgradePanel controller, boolean finalStep)
    {
        super(controller);
        this.finalStep = finalStep;
        this.callback = callback;
    }

    @Override
    public void start()
    {
        Logger.debug(() -> title + " process");
        startDownload();
    }

    @Override
    public void onOperationDone(CommandResults results)
    {
        Logger.debug(() -> title + " operationDone");
        // endStep and advance run whether or not this is the final step.
        if (!finalStep)
        {
            showCompleted();
        }
        callback.endStep();
        callback.advance();
    }

    @Override
    public void onFailure(Exception ex)
    {
        Logger.debug(() -> title + "handleDoneFailure");
        // The status is error while handleError runs, then next before the retry state is offered.
        getController().onSuccess(FwUpgradeStatus.ERROR);
        getController().handleError(ex);
        getController().onSuccess(FwUpgradeStatus.NEXT);
        updateStatus(ButtonState.RETRY);
    }

    @Override
    public void retry()
    {
        Logger.debug(() -> title + " retry");
        getController().setControlsEnabled(false);
        callback.beginStep();
    }

    @Override
    public String toString()
    {
        return title;
    }

    private void startDownload()
    {
        getController().onStopUpgrade();
        getController().setControlsEnabled(false);
        getController().onSuccess(FwUpgradeStatus.DOWNLOADING);
        getController().showDateTimePanel();
    }

    private void showCompleted()
    {
        getController().onSuccess(FwUpgradeStatus.COMPLETED);
        getController().setEnabled(false);
        getController().showUpgradeDone();
    }
}
