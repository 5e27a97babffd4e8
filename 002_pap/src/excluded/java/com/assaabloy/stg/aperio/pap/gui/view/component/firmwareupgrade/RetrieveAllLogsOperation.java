/*
 * Drives the view through one log-export step of an upgrade run and saves the result as a zip
 * file. start() puts the view into a downloading state. onDone() takes the export request from the
 * command arguments, builds a file name from its site, subtitle, system name and timestamp, and
 * zips the logs into logDirectory. A missing request, a zip exception or a result with failures
 * only sets the error status. An exception passed to onFailure also shows the error and offers a
 * retry, which goes back to the controller. The view is finished only when no further batch
 * follows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.ExportResults;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.ZipAllLogsException;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

import java.nio.file.Paths;
import java.util.Optional;

import org.tinylog.Logger;

public class RetrieveAllLogsOperation extends FwCompletionHandler {

    private final UpgradeCallbackBase controller;
    /**
     * When true, a successful save leaves the view open for a later batch; only the last batch
     * finishes the view.
     */
    private final boolean hasNextBatch;
    private final LogExporter exporter;
    private final String logDirectory;

    private static final String NAME = "Retrieve All Logs";

    public RetrieveAllLogsOperation(
            UpgradeCallbackBase controller,
            ImageListView view,
            boolean hasNextBatch,
            LogExporter exporter,
            String logDirectory) {
        super(view);

        this.controller = controller;
        this.hasNextBatch = hasNextBatch;
        this.logDirectory = logDirectory;
        this.exporter = exporter;
    }

    @Override
    public void start() {
        Logger.debug(() -> "Retrieve All Logs process");
        // Clears the view and any busy flag before showing the downloading status, so nothing from
        // an earlier run remains on screen.
        getView().reset();
        getView().setBusy(false);
        getView().setStatus(FwStatus.DOWNLOADING);
        getView().startDownload();
    }

    @Override
    public void onDone(CommandArguments arguments) {
        Logger.debug(() -> "Retrieve All Logs operationDone");
        Optional<LogExportRequest> responseOptional = arguments.getLogEntry();
        if (responseOptional.isPresent()) {
            LogExportRequest response = responseOptional.get();
            saveBatch(response);
        } else {
            // No export request means there is nothing to save; the step is marked as an error,
            // without the dialog or retry state that onFailure sets.
            handleFailure();
        }
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.debug(() -> "Retrieve All Logs handleDoneFailure");
        getView().setStatus(FwStatus.ERROR);

        getView().showError(ex);

        // The status moves on to NEXT after the error is shown, and the action becomes RETRY,
        // which leads to retry() when chosen.
        getView().setStatus(FwStatus.NEXT);
        setStateAndBeep(ActionState.RETRY);
    }

    @Override
    public void retry() {
        Logger.debug(() -> "Retrieve All Logs retry");
        getView().setBusy(false);
        // Hands control back to the controller, which restarts the run; this class keeps no state
        // of its own to reset.
        controller.restart();
    }

    @Override
    public String toString() {
        return NAME;
    }

    private void saveBatch(LogExportRequest response) {
        try {
            String fileName = exporter.buildFileName(response.getSite(), response.getSubtitle(), response.getSystemName(), response.getTimestamp());
            // The zip is written to logDirectory joined with the built name, for example "logs"
            // and "siteA.zip" give the path logs/siteA.zip.
            Optional<ExportResults> resultsOptional = exporter.zipLogs(Paths.get(logDirectory, fileName), response);
            if (checkResult(resultsOptional)) {
                complete();
            }
        } catch (ZipAllLogsException ex) {
            // A zip exception is handled in the same way as a missing request: error status only,
            // and complete() is not reached.
            handleFailure();
        }
    }

    private void handleFailure() {
        Logger.debug(() -> "Retrieve All Logs handleRetrieveAllLogsFailure");
        getView().setStatus(FwStatus.ERROR);
    }

    private void complete() {
        Logger.debug(() -> "Retrieve All Logs doneRetrieveAllLogs hasNextBatch " + hasNextBatch);
        // With more batches to come nothing changes here, so the view stays in its downloading
        // state for the next one.
        if (!hasNextBatch) {
            getView().setStatus(FwStatus.COMPLETED);
            getView().setEnabled(false);
            getView().finish();
        }
    }

    private boolean checkResult(Optional<ExportResults> resultsOptional) {
        // An empty result counts as success; only a present result that reports failures stops
        // completion.
        if (resultsOptional.isPresent() && resultsOptional.get().hasFailures()) {
            handleFailure();
            return false;
        }
        return true;
    }
}
