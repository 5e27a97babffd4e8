/*
 * Lets the user save support logs from the working directory into a zip file.
 * saveTraceLogsToZipFile drives the flow: it proposes a timestamped name, shows the save dialog
 * and, on OK, hands the opened output stream to createZipFile. createZipFile sets maximum
 * compression, attaches a zip comment with packaging time, OS, version and JVM memory figures,
 * then copies each matching log file in as its own entry. If the chosen file cannot be opened, a
 * warning is shown and the dialog reopens; any other I/O error only shows a warning.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.app.DebugVersionBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Provides helper methods for storing error traces in a zipped file and letting the user save the content.
 */
public class TraceLogSaver {

    private static final FileExtension ZIP_FILE_EXTENSION = FileExtension.ZIP;
    /**
     * "." resolves against the process working directory, so which logs are found depends on where
     * the application was started.
     */
    private final File traceLogDirectory = new File(".");
    private final PapFileChooser fileChooser = new PapFileChooser(TraceLogSaver.class);
    private final UsefulWindowUtils usefulWindowUtils;
    private final Component parent;

    /**
     * Class for saving trace logs to a zip file on the computer.
     *
     * @param parent
     *            Parent component, normally a top level JFrame object.
     */
    public TraceLogSaver(Component parent) {
        this.parent = parent;
        usefulWindowUtils = new UsefulWindowUtils(parent);
        fileChooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("menu.help.item.save.support.information"));
    }

    /**
     * Shows a FileChooser and saves the trace logs to a zip file.
     */
    public void saveTraceLogsToZipFile() {

        // The default name is rebuilt on every call, so a retry after an invalid file gets a fresh
        // timestamp.
        fileChooser.setSelectedFile(new File(createDefaultFilename()));
        fileChooser.displaySaveDialog(parent, ZIP_FILE_EXTENSION);
        if (fileChooser.isOkButtonPressed()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileChooser.getFileToSaveTo())) {
                createZipFile(fileOutputStream);
            } catch (FileNotFoundException fileNotFoundException) {
                usefulWindowUtils.showExceptionWarningDialogWithUserMessage(
                        "support.savetracelog.dialog.invalid.file.message",
                        "support.savetracelog.dialog.invalid.file.title",
                        fileNotFoundException);
                // Each invalid choice reopens the dialog through recursion, which ends once the
                // user cancels or picks a file that can be opened.
                saveTraceLogsToZipFile();
            } catch (IOException ioException) {
                usefulWindowUtils.showExceptionWarningDialogWithUserMessage(
                        "support.savetracelog.dialog.ioerror.message",
                        ioException);
            }
        }
    }

    private String createDefaultFilename() {
        return ResourceBundlePAP.TRANSLATOR.translate("support.savetracelog.filename") + PapDateFormatter.formatCurrentTimeAsFileNameTimeStamp();
    }

    private void createZipFile(FileOutputStream fileOutputStream) throws IOException {
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream))
        {
            // The level must be set before any entry is written because it applies to the entries
            // that follow.
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
            // The zip comment is only written into the archive when the stream is finished, so
            // setting it before the entries is fine.
            addZipFileComment(zipOutputStream);
            addAllTraceLogs(zipOutputStream);
        }
    }

    private void addZipFileComment(ZipOutputStream zipOutputStream) {
        final PapStringBuilder sb = new PapStringBuilder();
        final Runtime runtime = Runtime.getRuntime();

        sb.newLine();
        appendLine(sb, "Trace logs packaged", PapDateFormatter.formatCurrentTimeInDefaultTimeZone(DateAndTimeFormat.LONG_DATE_AND_LONG_TIME));
        appendLine(sb, "Operating system", System.getProperty("os.name"));
        // The version block goes on its own line; the following appendLine calls add a newline
        // only because the builder is no longer empty.
        sb.newLine().append(new DebugVersionBuilder());
        appendLine(sb, "Number of available processors", String.valueOf(runtime.availableProcessors()));
        appendLine(sb, "Total amount of memory in the Java virtual machine", formatAsMegabytes(runtime.totalMemory()));
        appendLine(sb, "Free memory in the Java Virtual Machine", formatAsMegabytes(runtime.freeMemory()));
        appendLine(sb, "Java Virtual Machine memory limit", formatAsMegabytes(runtime.maxMemory()));
        sb.newLine();

        zipOutputStream.setComment(sb.toString());
    }

    private void appendLine(PapStringBuilder sb, String fieldName, String fieldValue) {
        // Produces "name: value", with a leading newline whenever earlier text exists, so fields
        // stack one per line.
        sb.addNewLineIfNotEmpty().append(fieldName).addColonAndSpace().append(fieldValue);
    }

    private static final int BUFFER_SIZE = 1024;
    /**
     * Worked example: 268435456 bytes / 1048576 = 256, formatted as "256.00 MB".
     */
    private static final float BYTES_PER_MEGABYTE = 1024 * 1024;

    private String formatAsMegabytes(long bytes) {
        // DecimalFormat follows the default locale, so the decimal separator may be a comma
        // instead of a point.
        return new DecimalFormat("0.00").format(bytes / (double) BYTES_PER_MEGABYTE) + " MB";
    }

    private void addAllTraceLogs(ZipOutputStream zipOutputStream) throws IOException {
        final File[] files = traceLogDirectory.listFiles();
        // File.listFiles returns null when the directory cannot be read, which is reported as an
        // I/O failure rather than an empty archive.
        if (files == null) {
            throw new IOException("Error while listing files in the directory containing trace logs.");
        }

        for (File file : files) {
            // Matches "trace.log" and rotated names such as "trace.log.1", but only the exact name
            // "error.log".
            if (file.getName().startsWith("trace.log") || file.getName().equals("error.log")) {
                addZipEntry(zipOutputStream, file);
            }
        }
    }

    private void addZipEntry(ZipOutputStream zipOutputStream, File file) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int numberOfBytesInBuffer;
        try (FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream))
        {
            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
            // read returns -1 at end of stream, which ends the loop; each entry uses just the file
            // name, so the archive is flat.
            while ((numberOfBytesInBuffer = bufferedInputStream.read(buffer)) > 0) {
                zipOutputStream.write(buffer, 0, numberOfBytesInBuffer);
            }
            zipOutputStream.closeEntry();
        }
    }
}
