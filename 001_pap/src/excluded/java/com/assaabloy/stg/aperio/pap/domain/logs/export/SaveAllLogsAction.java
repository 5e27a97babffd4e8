/*
 * Runs the "save all logs" user action: it proposes a file name, shows a zip save dialog and, once
 * approved, passes the chosen path and the request to the log exporter. Each checked export
 * exception is turned into its own logged error dialog, and an invalid target reopens the dialog
 * so that the user can pick again. A result holding failed entries shows one message after the
 * export ends.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.export;

import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import java.io.File;
import java.nio.file.Paths;
import java.util.Optional;

public class SaveAllLogsAction {

    private final PapFileChooser fileChooser;
    private final LogExporter logExporter;
    private final UsefulWindowUtils messages;
    private final AllLogsExporter allLogsExporter;


    /**
     * The exporter is injected as an interface, so a no-op exporter can stand in and then no
     * dialog about failures appears.
     */
    public SaveAllLogsAction(UsefulWindowUtils messages, PapFileChooser fileChooser, AllLogsExporter allLogsExporter, LogExporter zipExporter) {
        this.messages = messages;
        this.fileChooser = fileChooser;
        this.logExporter = zipExporter;
        this.allLogsExporter = allLogsExporter;
    }

    public void save(ExportRequest exportRequest) {
        // The dialog is shown only after a suggested name is set; nothing is exported unless the
        // user approves.
        fileChooser.setSelectedFile(buildFileName(exportRequest));
        fileChooser.chooseSaveFile(messages.getParentWindow(), FileExtension.ZIP);
        if (fileChooser.isApproved()) {
            exportTo(fileChooser.getChosenFile(), exportRequest);
        }
    }

    private File buildFileName(ExportRequest exportRequest) {
        // The request's extra tag fills the suffix slot and its suffix fills the extension slot of
        // the name.
        String filePath = allLogsExporter.buildFileName(exportRequest.getDeviceInfo(),
                exportRequest.getExtraTag(), exportRequest.getSuffix(), exportRequest.getTime());
        // Only the last name element is kept, so the suggested file carries no folder of its own.
        String fileName = new File(filePath).getName();
        return new File(fileName);
    }

    private void exportTo(File selectedFile, ExportRequest exportRequest) {
        Optional<ExportResult> exportResult;
        try {
            exportResult = logExporter.export(Paths.get(selectedFile.getAbsolutePath()), exportRequest);
        } catch (InvalidLogFileException invalidLogException) {
            messages.logAndShowError("save.all.logs.dialog.invalid.file.message", "save.all.logs.dialog.invalid.file.title", invalidLogException);
            // Calls save again with the same request, reopening the dialog; this repeats for as
            // long as the user picks an invalid location.
            save(exportRequest);
            return;
        } catch (ZipCreationException zipCreationException) {
            messages.logAndShowError("save.all.logs.dialog.zip.error.creating.file.message", "save.all.logs.dialog.zip.error.creating.file.title", zipCreationException);
            return;
        } catch (ZipException zipException) {
            messages.logAndShowError("save.all.logs.dialog.zip.error.message", "save.all.logs.dialog.zip.error.title", zipException);
            return;
        } catch (ZipDeleteException zipDeleteException) {
            messages.logAndShowError("save.all.logs.dialog.zip.error.delete.file.failure.message", "save.all.logs.dialog.zip.error.delete.file.failure.title", zipDeleteException);
            return;
        } catch (DeleteFilesException deleteFilesException) {
            messages.logAndShowError("save.all.logs.dialog.delete.files.error.message", "save.all.logs.dialog.delete.files.error.title", deleteFilesException);
            return;
        }

        // An empty result, as from the no-op exporter, shows nothing; otherwise a message appears
        // when at least one log file could not be written.
        if (exportResult.isPresent() && exportResult.get().hasFailures()) {
            messages.showErrorMessage("save.all.logs.dialog.create.files.error.message", "save.all.logs.dialog.create.files.error.title");
        }
    }
}
