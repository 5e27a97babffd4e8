/*
 * Writes each log in an export request to its own file beside the chosen zip path, packs those
 * files into the zip, then deletes the loose copies. zipLogs sets the order: create the zip, write
 * the logs, compress, delete. Written paths build up in a list that compress and both delete steps
 * read and clear. A failed write only records a failure outcome and leaves that file out of the
 * archive. Failures in creating, compressing or cleaning up become distinct exceptions for the
 * caller.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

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
     * Shared exporter that writes nothing: zipLogs gives an empty Optional and buildFileName gives
     * an empty string.
     */
    public static final LogExporter NO_OP_EXPORTER = new NoOpLogExporter();
    /**
     * Matches the four log kinds that collectEntries can write.
     */
    private static final int INITIAL_CAPACITY = 4;

    /**
     * Holds the paths written during the current zipLogs call, in write order, which is also the
     * order of the entries in the archive; calls on one instance share this list and the directory
     * field.
     */
    private final Collection<Path> archivedPaths = new ArrayList<>(INITIAL_CAPACITY);
    private final LogFileWriter fileWriter;
    private final ZipArchive zipArchive;
    /**
     * Parent directory of the latest zip path; zipLogs sets it before resolvePath uses it to place
     * each log file next to the zip.
     */
    private String directory;

    public DefaultLogExporter(LogFileWriter fileWriter, ZipArchive zipArchive) {
        this.fileWriter = fileWriter;
        this.zipArchive = zipArchive;
    }

    @Override
    public Optional<ExportResults> zipLogs(Path zipFileName, LogExportRequest logs)
        throws InvalidLogFileException,
               DeleteZipFileException,
               CompressException,
               UncompressedDeleteException,
               CreateZipFileException {
        // The zip path needs a parent, because a bare name makes getParent return null; the
        // controller passes an absolute path.
        directory = zipFileName.getParent().toString();
        // The zip is created before any log is written, so an invalid target stops the export
        // before any loose file exists.
        createZipFile(zipFileName);

        // Write failures are kept in the results instead of being thrown, so compression goes
        // ahead with whatever was written.
        ExportResults results = collectResults(logs);

        compressArchive(zipFileName);

        // Reached only after compression succeeds.
        deleteUncompressed();

        return Optional.of(results);
    }

    private ExportResults collectResults(LogExportRequest logs) {
        return collectEntries(logs);
    }

    private ExportResults collectEntries(LogExportRequest logs) {
        ExportResults results = new ExportResults();

        // The debug log builds its file name from site and timestamp and is serialized; the other
        // three use their default name plus the text extension.
        logs.getDebugLog().ifPresent(deviceDebugLog -> {
            String fileName = deviceDebugLog.createFileName(logs.getSite(), logs.getTimestamp());
            addLogEntry(fileName, deviceDebugLog, resolvePath(fileName), results);
        });

        logs.getAuditLog().ifPresent(log -> {
            String fileName = log.getDefaultFilename() + "." + FileExtension.TXT;
            addAuditEntry(fileName, log, resolvePath(fileName), results);
        });

        logs.getEventLog().ifPresent(log -> {
            String fileName = log.getDefaultFilename() + "." + FileExtension.TXT;
            addAuditEntry(fileName, log, resolvePath(fileName), results);
        });

        logs.getAlarmLog().ifPresent(log -> {
            String fileName = log.getDefaultFilename() + "." + FileExtension.TXT;
            addAuditEntry(fileName, log, resolvePath(fileName), results);
        });

        return results;
    }

    private void compressArchive(Path zipFileName) throws DeleteZipFileException, CompressException {
        try {
            zipArchive.compress(archivedPaths);
        } catch (IOException e) {
            // On failure the loose files are removed first, without throwing, and then the partial
            // zip; if deleting the zip fails, that exception is thrown in place of the compress
            // error.
            deleteQuietly();
            try {
                zipArchive.deleteZipFile();
            } catch (IOException deleteFail) {
                throw new DeleteZipFileException(deleteFail.getMessage(), deleteFail, zipFileName);
            }
            throw new CompressException(e.getMessage(), e, zipFileName);
        }
    }

    @Override
    public String buildFileName(Device<?> site, String subtitle, String systemName, LocalDateTime timestamp) {
        return fileWriter.buildFileName(site, subtitle, systemName, timestamp);
    }

    private void deleteUncompressed() throws UncompressedDeleteException {
        try {
            fileWriter.deleteFiles(archivedPaths);
            // The list is cleared only on success, so on failure the exception can still name the
            // files, e.g. "a.txt,b.txt" for two paths.
            archivedPaths.clear();
        } catch (IOException e) {
            throw new UncompressedDeleteException(e.getMessage(), e, archivedPaths.stream().map(x -> x.getFileName()
                .toString()).collect(Collectors.joining(",")));
        }
    }

    /**
     * Used only on the compress-failure path, where a warning must not hide the exception thrown
     * next.
     */
    private void deleteQuietly() {
        try {
            fileWriter.deleteFiles(archivedPaths);
            archivedPaths.clear();
        } catch (IOException e) {
            Logger.warn(() -> "Unable to delete uncompressed log file: " + e.getMessage());
        }
    }

    private Path resolvePath(String fileName) {
        // Only the last element of the parsed name is kept, so "sub/x.txt" becomes "x.txt"
        // directly in the zip's directory.
        Path escapedFileName = FileSystems.getDefault().getPath(fileName);
        return Paths.get(directory, escapedFileName.getFileName().toString());
    }

    /**
     * The path is recorded for archiving only after the write returns, and the outcome is keyed by
     * the same file name either way.
     */
    private void addLogEntry(String fileName, DeviceDebugLog log, Path path, ExportResults results) {
        try {
            fileWriter.writeDebugLog(log, path);
            archivedPaths.add(path);
            results.add(ExportOutcome.success(fileName));
        } catch (ServiceException e) {
            // A failed write leaves the files written so far, so earlier successes are still
            // archived.
            results.add(ExportOutcome.failure(fileName));
        }
    }

    /**
     * Same bookkeeping as addLogEntry, but writes the log's formatted text.
     */
    private void addAuditEntry(String fileName, AbstractFormattingLog<?> log, Path path, ExportResults results) {
        try {
            fileWriter.writeAuditLog(log, path);
            archivedPaths.add(path);
            results.add(ExportOutcome.success(fileName));
        } catch (ServiceException e) {
            results.add(ExportOutcome.failure(fileName));
        }
    }

    private void createZipFile(Path zipFileName) throws CreateZipFileException, InvalidLogFileException {
        try {
            zipArchive.createFile(zipFileName.toFile());
        } catch (FileNotFoundException | NoSuchFileException fileNotFoundException) {
            throw new InvalidLogFileException(fileNotFoundException.getMessage(), fileNotFoundException,
                zipFileName);
        } catch (IOException | UnsupportedOperationException e) {
            throw new CreateZipFileException(e.getMessage(), e, zipFileName);
        }
    }

    /**
     * Throws none of the exceptions declared on the interface.
     */
    static class NoOpLogExporter implements LogExporter {
        @Override
        public Optional<ExportResults> zipLogs(Path zipFile, LogExportRequest logs) {
            return Optional.empty();
        }

        @Override
        public String buildFileName(Device<?> site, String subtitle, String systemName, LocalDateTime timestamp) {
            return "";
        }
    }
}
