/*
 * Runs the save-all-logs flow for the user: suggests a file name, shows a save dialog filtered to
 * zip files, and on confirmation passes the chosen path to the exporter. Each exporter exception
 * maps to its own warning dialog. An invalid target reopens the dialog; other errors end the flow.
 * After a finished export, an error dialog appears only when some log file failed to write.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;

import java.io.File;
import java.nio.file.Paths;
import java.util.Optional;

public class SaveAllLogsController {
  private final PapFileChooser fileChooser;
  private final LogExporter exporter;
  private final UsefulWindowUtils dialogs;
  /**
   * Used only to build the suggested name.
   */
  private final LogFileWriter fileWriter;


  public SaveAllLogsController(UsefulWindowUtils dialogs, PapFileChooser fileChooser, LogFileWriter fileWriter, LogExporter exporter) {
    this.dialogs = dialogs;
    this.fileChooser = fileChooser;
    this.exporter = exporter;
    this.fileWriter = fileWriter;
  }

  public void saveAllLogs(LogExportRequest exportRequest) {
    if (tryUserExportFileSelection(exportRequest)) {
      exportToFile(fileChooser.getFileToSaveTo(), exportRequest);
    }
  }

  private boolean tryUserExportFileSelection(LogExportRequest exportRequest) {
    // The suggested file is set before the dialog opens; the result is true only when OK was
    // pressed.
    fileChooser.setSelectedFile(suggestFileName(exportRequest));
    fileChooser.displaySaveDialog(dialogs.getParentsWindowAncestor(), FileExtension.ZIP);
    return fileChooser.isOkButtonPressed();
  }

  private File suggestFileName(LogExportRequest exportRequest) {
    String fullFileName = fileWriter.buildFileName(exportRequest.getSite(), exportRequest.getSubtitle(),
        exportRequest.getSystemName(), exportRequest.getTimestamp());
    // Only the last name element is kept, so the suggestion has no directory and the chooser
    // supplies the location.
    String fileName = new File(fullFileName).getName();
    return new File(fileName);
  }

  private void exportToFile(File file, LogExportRequest exportRequest) {
    Optional<ExportResults> export;
    try {
      // An absolute path gives the exporter a parent directory for the loose log files.
      export = exporter.zipLogs(Paths.get(file.getAbsolutePath()), exportRequest);
    } catch (InvalidLogFileException invalidLogFile) {
      dialogs.showExceptionWarningDialogWithUserMessage("save.all.logs.dialog.invalid.file.message",
          "save.all.logs.dialog.invalid.file.title", invalidLogFile);
      // Restarts the whole flow with a fresh suggestion; each further invalid choice opens a new
      // dialog until the user cancels.
      saveAllLogs(exportRequest);
      return;
    } catch (CreateZipFileException createZipException) {
      dialogs.showExceptionWarningDialogWithUserMessage("save.all.logs.dialog.zip.error.creating.file.message",
          "save.all.logs.dialog.zip.error.creating.file.title", createZipException);
      return;
    } catch (CompressException compressException) {
      dialogs.showExceptionWarningDialogWithUserMessage("save.all.logs.dialog.zip.error.message",
          "save.all.logs.dialog.zip.error.title", compressException);
      return;
    } catch (DeleteZipFileException deleteZipException) {
      dialogs.showExceptionWarningDialogWithUserMessage("save.all.logs.dialog.zip.error.delete.file.failure.message",
          "save.all.logs.dialog.zip.error.delete.file.failure.title", deleteZipException);
      return;
    } catch (UncompressedDeleteException e) {
      dialogs.showExceptionWarningDialogWithUserMessage("save.all.logs.dialog.delete.files.error.message",
          "save.all.logs.dialog.delete.files.error.title", e);
      return;
    }

    // An empty result from the no-op exporter, or results without failures, end without any
    // message.
    if (!export.isPresent() || !export.get().hasFailures()) {
      return;
    }

    dialogs.showErrorDialog("save.all.logs.dialog.create.files.error.message",
        "save.all.logs.dialog.create.files.error.title");
  }
}
