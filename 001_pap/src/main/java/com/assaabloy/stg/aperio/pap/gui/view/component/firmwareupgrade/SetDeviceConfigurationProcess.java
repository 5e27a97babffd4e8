/*
 * A device-configuration upgrade step that reports through the controller's onWarning callback;
 * ConfigurationUpgradeComponent routes that callback to its device-configuration row. Start
 * disables controls, marks downloading and shows the device configuration panel. On completion, a
 * non-final step marks completed, shows the done state and asks the sequence to run a settings
 * sync; advance runs in every case. Failure marks error, then next, and offers retry, which
 * disables controls, runs a time sync and sets an empty list of update targets.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;

import java.util.Collections;
import java.util.List;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import org.tinylog.Logger;

public class SetDeviceConfigurationProcess extends AbstractUpgradeDialog
{
    private static final String title = "Set Device Configuration";
    private final boolean finalStep;
    /**
     * Always empty and never reassigned, so retry passes no update targets.
     */
    private final List<Integer> selectedIds = Collections.emptyList();
    private final UpgradeOperationSequence callback;

    public SetDeviceConfigurationProcess(UpgradeOperationSequence callback, FirmwareUpgradePanel controller, boolean finalStep)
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
        // The settings sync is requested only for a non-final step; advance below runs either way.
        if (!finalStep)
        {
            getController().onWarning(FwUpgradeStatus.COMPLETED);
            getController().showUpgradeDone();
            callback.runSettingsSync();
        }
        callback.advance();
    }

    @Override
    public void onFailure(Exception ex)
    {
        Logger.debug(() -> title + " handleDoneFailure");
        getController().onWarning(FwUpgradeStatus.ERROR);
        getController().handleError(ex);
        getController().onWarning(FwUpgradeStatus.NEXT);
        updateStatus(ButtonState.RETRY);
    }

    @Override
    public void retry()
    {
        Logger.debug(() -> title + " retry");
        getController().setControlsEnabled(false);
        // Retry asks for a time sync first, then sets the update targets, in that order.
        callback.runTimeSync();
        callback.setUpdateTargets(selectedIds);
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
        getController().onWarning(FwUpgradeStatus.DOWNLOADING);
        getController().showDeviceConfigPanel();
    }
}
