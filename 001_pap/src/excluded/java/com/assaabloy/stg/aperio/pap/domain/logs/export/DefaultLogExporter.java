/*
 * Exports the logs in a request as one zip archive placed at a chosen path. The export writes each
 * log present in the request as a separate file next to the zip, records a success or failure per
 * file, packs the written files into the zip and then deletes them. The paths written so far are
 * held in writtenPaths, which links the writing, zipping and deleting steps, so one instance runs
 * one export at a time. A zip failure removes the loose files and the zip; a failure to delete
 * them is reported with the names still listed.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.export;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import org.tinylog.Logger;

public class DefaultLogExporter implements LogExporter {

    /**
     * Returns an empty result and an empty name, so callers skip both the export and its failure
     * message.
     */
    public static final LogExporter NO_OP = new NoOpExporter();

    private static final int INITIAL_CAPACITY = 4;

    /**
     * Sized for the four kinds of log a request can hold; cleared only after its files are
     * deleted.
     */
    private final Collection<Path> writtenPaths = new ArrayList<>(INITIAL_CAPACITY);
    private final AllLogsExporter allLogsExporter;
    private final ZipArchiver zipArchiver;
    /**
     * Set from the zip's parent at the start of each export and read by resolvePath.
     */
    private String directory;

    public DefaultLogExporter(AllLogsExporter allLogsExporter, ZipArchiver zipArchiver) {
        this.allLogsExporter = allLogsExporter;
        this.zipArchiver = zipArchiver;
    }

    @Override
    public Optional<ExportResult> export(Path file, ExportRequest exportRequest)
            throws ZipCreationException, InvalidLogFileException, ZipDeleteException, ZipException, DeleteFilesException {
        // The directory must be set before any file path is resolved. The zip file is prepared
        // first so that a bad target fails before any log file is written.
        directory = file.getParent().toString();
        createZipFile(file);
        ExportResult exportResult = buildResult(exportRequest);
        zipFiles(file);
        deleteUncompressedFiles();
        return Optional.of(exportResult);
    }

    private ExportResult buildResult(ExportRequest exportRequest) {
        return exportAllLogs(exportRequest);
    }

    private ExportResult exportAllLogs(ExportRequest exportRequest) {
        ExportResult exportResult = new ExportResult();
        // Each present log is written through whichever exportEntry overload matches its type;
        // absent logs add no entry.
        exportRequest.getDebugLog().ifPresent(in -> {
            String fileName = in.buildFileName(exportRequest.getDeviceInfo(), exportRequest.getTime());
            exportEntry(fileName, in, resolvePath(fileName), exportResult);
        });

        exportRequest.getDiagnosticsLog().ifPresent(in -> {
            String fileName = in.buildFileName(exportRequest.getTime());
            exportEntry(fileName, in, resolvePath(fileName), exportResult);
        });

        exportRequest.getAuditLog().ifPresent(in -> {
            String fileName = in.buildFileName(exportRequest.getTime());
            exportEntry(fileName, in, resolvePath(fileName), exportResult);
        });

        exportRequest.getLog().ifPresent(in -> {
            String fileName = in.buildFileName(exportRequest.getTime());
            exportEntry(fileName, in, resolvePath(fileName), exportResult);
        });

        return exportResult;
    }

    private void zipFiles(Path file) throws ZipDeleteException, ZipException {
        try {
            zipArchiver.writeZip(writtenPaths);
        } catch (IOException e) {
            // The loose files are removed before the zip, and a failure to delete the zip is
            // thrown in place of the ZipException.
            removeUncompressedQuietly();
            try {
                zipArchiver.deleteZipFile();
            } catch (IOException ex) {
                throw new ZipDeleteException(ex.getMessage(), ex, file);
            }
            throw new ZipException(e.getMessage(), e, file);
        }
    }

    @Override
    public String buildFileName(DeviceInfo deviceInfo, String suffix, String extension, LocalDateTime time) {
        return allLogsExporter.buildFileName(deviceInfo, suffix, extension, time);
    }

    private void deleteUncompressedFiles() throws DeleteFilesException {
        try {
            allLogsExporter.deleteFiles(writtenPaths);
            writtenPaths.clear();
        } catch (IOException e) {
            // writtenPaths is not cleared on failure, so the message lists every path, including
            // ones already deleted before the failing one.
            throw new DeleteFilesException(e.getMessage(), e, writtenPaths.stream().map(path -> path.getFileName().toString()).collect(Collectors.joining(",")));
        }
    }

    /**
     * Used on the zip error path, where a delete failure is only logged so that the zip error can
     * still be reported.
     */
    private void removeUncompressedQuietly() {
        try {
            allLogsExporter.deleteFiles(writtenPaths);
            writtenPaths.clear();
        } catch (IOException e) {
            Logger.warn(() -> "Unable to delete uncompressed log file: " + e.getMessage());
        }
    }

    /**
     * Keeps only the last name element, so "sub/debug.xml" is written as "debug.xml" inside the
     * zip's directory.
     */
    private Path resolvePath(String fileName) {
        Path path = FileSystems.getDefault().getPath(fileName);
        return Paths.get(directory, path.getFileName().toString());
    }

    private void exportEntry(String fileName, DeviceDebugLog debugLog, Path file, ExportResult result) {
        try {
            allLogsExporter.writeDebugLog(debugLog, file);
            writtenPaths.add(file);
            result.add(ExportStatus.success(fileName));
        } catch (ServiceException e) {
            // A failed entry leaves the files written before it, so they are still zipped.
            result.add(ExportStatus.failure(fileName));
        }
    }

    /**
     * A path is added only after a successful write, so failed files are never zipped or deleted.
     */
    private void exportEntry(String fileName, DiagnosticsLog diagnosticsLog, Path file, ExportResult result) {
        try {
            allLogsExporter.writeLog(diagnosticsLog, file);
            writtenPaths.add(file);
            result.add(ExportStatus.success(fileName));
        } catch (ServiceException e) {
            result.add(ExportStatus.failure(fileName));
        }
    }

    private void createZipFile(Path file) throws InvalidLogFileException, ZipCreationException {
        try {
            zipArchiver.prepareZipFile(file.toFile());
        } catch (FileNotFoundException | NoSuchFileException e) {
            throw new InvalidLogFileException(e.getMessage(), e, file);
        } catch (IOException | UnsupportedOperationException e) {
            throw new ZipCreationException(e.getMessage(), e, file);
        }
    }

    static class NoOpExporter implements LogExporter {
        @Override
        public Optional<ExportResult> export(Path file, ExportRequest exportRequest) {
            return Optional.empty();
        }

        @Override
        public String buildFileName(DeviceInfo deviceInfo, String suffix, String extension,
                LocalDateTime time) {
            return "";
        }
    }
}
