/*
 * Runs the log retrieval step of a firmware upgrade sequence. start stops the upgrade, disables
 * the controls and shows the logs panel. When the device command completes, onOperationDone zips
 * the reported logs into logDirectory and then either advances the sequence or marks the row as an
 * error. On a failure the step shows the error and offers a retry, which disables the controls
 * again and asks the sequence to run the retrieval anew.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.ExportResults;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.ZipAllLogsException;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import java.nio.file.Paths;
import java.util.Optional;

import org.tinylog.Logger;

/**
 * Upgrade step that zips the logs the device reported into the chosen log files directory.
 */
public class RetrieveAllLogsProcess extends AbstractUpgradeDialog
{
    private static final String title = "Retrieve All Logs";
    /**
     * When false, this step itself marks the row completed and shows the upgrade as done before
     * advancing; when true it only advances the sequence.
     */
    private final boolean finalStep;
    private final UpgradeOperationSequence callback;
    private final LogExporter exporter;
    private final String logDirectory;

    public RetrieveAllLogsProcess(UpgradeOperationSequence callback, FirmwareUpgradePanel controller, boolean finalStep,
                                  LogExporter exporter, String logDirectory)
    {
        super(controller);
        this.finalStep = finalStep;
        this.callback = callback;
        this.exporter = exporter;
        this.logDirectory = logDirectory;
    }

    @Override
    public void start()
    {
        Logger.debug(() -> title + " process");
        getController().onStopUpgrade();
        getController().setControlsEnabled(false);
        getController().onAbort(FwUpgradeStatus.DOWNLOADING);
        getController().showLogsPanel();
    }

    @Override
    public void onOperationDone(CommandResults results)
    {
        Logger.debug(() -> title + " operationDone");
        // Without reported logs the row shows an error and no retry is offered.
        Optional<LogExportRequest> request = results.getExportRequest();
        // A failed save is handled like a missing request: the sequence does not advance and the
        // row only gets the ERROR status.
        if (request.isPresent() && save(request.get()))
        {
            if (!finalStep)
            {
                getController().onAbort(FwUpgradeStatus.COMPLETED);
                getController().showUpgradeDone();
            }
            callback.advance();
        }
        else
        {
            getController().onAbort(FwUpgradeStatus.ERROR);
        }
    }

    @Override
    public void onFailure(Exception ex)
    {
        Logger.debug(() -> title + " handleDoneFailure");
        // The row goes to ERROR, the error is handled, then the row goes to NEXT and the retry
        // button is offered; retry then calls runLogRetrieval on the sequence.
        getController().onAbort(FwUpgradeStatus.ERROR);
        getController().handleError(ex);
        getController().onAbort(FwUpgradeStatus.NEXT);
        updateStatus(ButtonState.RETRY);
    }

    @Override
    public void retry()
    {
        Logger.debug(() -> title + " retry");
        getController().setControlsEnabled(false);
        callback.runLogRetrieval();
    }

    @Override
    public String toString()
    {
        return title;
    }

    private boolean save(LogExportRequest request)
    {
        try
        {
            String fileName = exporter.buildFileName(request.getSite(), request.getSubtitle(), request.getSystemName(),
                                                     request.getTimestamp());
            Optional<ExportResults> results = exporter.zipLogs(Paths.get(logDirectory, fileName), request);
            // An empty result counts as success. A present result succeeds only when it has no
            // failures, so a partly written zip gives false.
            return results.map(exportResults -> !exportResults.hasFailures()).orElse(true);
        }
        catch (ZipAllLogsException ex)
        {
            Logger.warn(ex, title);
            return false;
        }
    }
}
