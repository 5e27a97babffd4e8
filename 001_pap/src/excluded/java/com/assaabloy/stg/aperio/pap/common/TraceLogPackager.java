/*
 * Writes a user-chosen ZIP archive bundling trace and error logs together with a descriptive
 * archive comment. saveTraceLogs drives the flow. It pre-fills a timestamped default name, shows
 * the save chooser, opens the chosen file as a ZipOutputStream at best compression, writes the
 * comment and then copies the matching logs. The logs are the files named with a "trace" or
 * "error" prefix inside a "logs" folder under the process working directory. If the chosen path is
 * invalid, an error is shown and the chooser opens again. Any other I/O failure is reported once.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.VersionReport;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.text.DecimalFormat;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Provides methods for packaging trace logs. The packaged file will be saved to a location selected by the user in a save file dialog.
 *
 */
public class TraceLogPackager {

	/**
	 * Passed to the save chooser so the dialog is set up for ZIP files.
	 */
	private static final FileExtension ARCHIVE_FORMAT = FileExtension.ZIP;
	/**
	 * Used both as the 1024-byte copy buffer size and as the base of the megabyte divisor.
	 */
	private static final int BYTES_PER_KB = 1024;
	/**
	 * 1024 * 1024 = 1048576, held as a float so the division in formatMegabytes is fractional.
	 */
	private static final float BYTES_PER_MB = BYTES_PER_KB * (float) BYTES_PER_KB;

	/**
	 * "." resolves against the process's current directory at the time files are listed, not at
	 * construction.
	 */
	private final File workingDirectory = new File(".");
	private final PersistentFileChooser fileDialog;
	private final DialogHelper errorReporter;
	private final Component parentComponent;

	/**
	 * The chooser is keyed by this class. The dialog helper uses the same parent component as the
	 * chooser so error dialogs appear over it.
	 */
	public TraceLogPackager(final Component parentComponent) {
		this.parentComponent = parentComponent;
		this.fileDialog = new PersistentFileChooser(TraceLogPackager.class);
		this.errorReporter = new DialogHelper(parentComponent);
		fileDialog.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("menu.help.item.save.support.information"));
	}

	/**
	 * Each entry is named by the file's bare name, so all logs sit flat at the archive root. The
	 * file is copied in chunks of up to 1024 bytes until read returns a non-positive count. The
	 * entry is closed inside the try, before the input stream is closed.
	 */
	private static void addFileToZip(final ZipOutputStream outputStream, final File inputFile) throws IOException {
		final byte[] buffer = new byte[BYTES_PER_KB];

		try (final BufferedInputStream inputStream = IoUtils.openInput(FileSystems.getDefault().getPath(inputFile.getPath()))) {
			outputStream.putNextEntry(new ZipEntry(inputFile.getName()));

			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}

			outputStream.closeEntry();
		}
	}

	/**
	 * A translated prefix followed by the current timestamp. No extension is appended here.
	 */
	private static String defaultFileName() {
		return ResourceBundlePAP.TRANSLATOR.translate("support.savetracelog.filename") + DateFormats.currentTimestamp();
	}

	/**
	 * The comment holds the packaging time, the version report, the processor count and the total,
	 * free and maximum JVM memory, each on its own line.
	 */
	private static void writeArchiveComment(final ZipOutputStream outputStream) {
		final Runtime runtime = Runtime.getRuntime();
		outputStream.setComment(new PapStringBuilder()
				.newLine2().append2("Trace logs packaged").appendColonAndSpace().append2(DateFormats.formatNow(DateStyle.LONG_DATE_AND_LONG_TIME))
				.newLine2().append2(VersionReport.buildReport())
				.append2("Number of available processors").appendColonAndSpace().append2(String.valueOf(runtime.availableProcessors()))
				.newLine2().append2("Total amount of memory in the Java virtual machine").appendColonAndSpace().append2(formatMegabytes(runtime.totalMemory()))
				.newLine2().append2("Free memory in the Java Virtual Machine").appendColonAndSpace().append2(formatMegabytes(runtime.freeMemory()))
				.newLine2().append2("Java Virtual Machine memory limit").appendColonAndSpace().append2(formatMegabytes(runtime.maxMemory()))
				.newLine2().toString());
	}

	/**
	 * For example, 268435456 bytes / 1048576 = 256, shown as "256.00 MB". The fraction is rounded
	 * to two decimals.
	 */
	private static String formatMegabytes(final long memoryInBytes) {
		return new DecimalFormat("0.00").format(memoryInBytes / (double) BYTES_PER_MB) + " MB";
	}

	/**
	 * Only one level is searched: a directory named exactly "logs" directly under the working
	 * directory. Its files are matched by a case-sensitive prefix.
	 */
	private void addTraceLogs(final ZipOutputStream outputStream) throws IOException {
		final File[] filesInDirectory = workingDirectory.listFiles();

		// listFiles returns null when the path cannot be listed. Throwing here sends the failure
		// to the generic I/O error branch of saveTraceLogs.
		if (filesInDirectory == null) {
			throw new IOException("Error while listing files in the directory containing trace logs.");
		}

		for (final File currentFile : filesInDirectory) {
			if (currentFile.isDirectory() && currentFile.getName().equals("logs")) {
				final File[] filesInLogsDirectory = currentFile.listFiles();
				// An unlistable "logs" directory is skipped silently rather than failing the whole
				// archive.
				if (filesInLogsDirectory != null) {
					for (final File logFile : filesInLogsDirectory) {
						if (logFile.getName().startsWith("trace") || logFile.getName().startsWith("error")) {
							addFileToZip(outputStream, logFile);
						}
					}
				}
			}
		}
	}

	/**
	 * If the user cancels, nothing is written. The ZIP stream is closed before the buffered file
	 * stream, which finishes the archive first.
	 */
	public void saveTraceLogs() {
		fileDialog.setSelectedFile(new File(defaultFileName()));
		fileDialog.chooseSaveFile(parentComponent, ARCHIVE_FORMAT);
		if (fileDialog.isApproved()) {
			try (final BufferedOutputStream output = IoUtils.openOutput(fileDialog.getChosenFile())) {
				try (final ZipOutputStream outputStream = new ZipOutputStream(output)) {
					// Trades speed for the smallest archive.
					outputStream.setLevel(Deflater.BEST_COMPRESSION);

					writeArchiveComment(outputStream);
					addTraceLogs(outputStream);
				}
			} catch(FileNotFoundException | NoSuchFileException | InvalidPathException exception) {
				// Invalid or missing paths show a titled error and then re-enter this method,
				// which resets the default name and shows the chooser again. Cancelling the
				// chooser ends the loop.
				errorReporter.logAndShowError("support.savetracelog.dialog.invalid.file.message",
						"support.savetracelog.dialog.invalid.file.title", exception);
				// ask the user again for a valid file
				saveTraceLogs();
			} catch(IOException exception) {
				// Other I/O failures are only shown to the user; the save is not retried.
				errorReporter.showError("support.savetracelog.dialog.ioerror.message", exception);
			}
		}
	}
}
