/*
 * Exports a lock's debug log and alarm log through a DefaultLogExporter built from a LogFileWriter
 * and a ZipArchive, into one zip in a temporary folder. Each log is first written to a loose file
 * beside the zip; the archive then takes those files in, and the results report any log that
 * failed. One test checks that a full run leaves only the zip. The other blocks the alarm log's
 * file and checks that the entry written before it survives.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A device's debug log and a formatted log exported into one zip, the loose files removed.
 */
class DefaultLogExporterTest {

    @TempDir
    Path directory;

    @Test
    void zipsTheLogsAndRemovesTheLooseFiles() throws Exception {
        OfflineLock lock = new OfflineLock();
        LogExportRequest request = new LogExportRequest();
        request.setSite(lock);
        request.setTimestamp(LocalDateTime.of(2020, 1, 2, 3, 4));
        request.setDebugLog(new DeviceDebugLog());
        request.setAlarmLog(new DeviceEventLog(lock));
        Path zip = directory.resolve("all.zip");

        Optional<ExportResults> results =
                new DefaultLogExporter(new LogFileWriter(), new ZipArchive()).zipLogs(zip, request);

        assertTrue(results.isPresent());
        assertFalse(results.get().hasFailures());
        try (ZipFile zipFile = new ZipFile(zip.toFile())) {
            // One entry per log; the XML entry's name ends with the request timestamp written as
            // digits down to the minute.
            assertEquals(2, zipFile.size());
            assertTrue(zipFile.stream().anyMatch(entry -> entry.getName().endsWith("_202001020304.xml")));
        }
        // Only the zip is left in the folder, so both loose files were deleted after zipping.
        assertEquals(1, countFiles());
    }

    @Test
    void aFailedLogKeepsTheLogsWrittenBeforeItInTheZip() throws Exception {
        OfflineLock lock = new OfflineLock();
        LogExportRequest request = new LogExportRequest();
        request.setSite(lock);
        request.setTimestamp(LocalDateTime.of(2020, 1, 2, 3, 4));
        request.setDebugLog(new DeviceDebugLog());
        DeviceEventLog alarmLog = new DeviceEventLog(lock);
        request.setAlarmLog(alarmLog);
        // A directory where the alarm log's file goes makes that write fail.
        Files.createDirectory(directory.resolve(alarmLog.getDefaultFilename() + ".txt"));
        Path zip = directory.resolve("all.zip");

        Optional<ExportResults> results =
                new DefaultLogExporter(new LogFileWriter(), new ZipArchive()).zipLogs(zip, request);

        // The failure is reported in the results, yet the zip is still written with the one entry
        // completed before the failure.
        assertTrue(results.get().hasFailures());
        try (ZipFile zipFile = new ZipFile(zip.toFile())) {
            assertEquals(1, zipFile.size());
            assertTrue(zipFile.stream().anyMatch(entry -> entry.getName().endsWith("_202001020304.xml")));
        }
    }

    private long countFiles() throws IOException {
        try (Stream<Path> files = Files.list(directory)) {
            return files.count();
        }
    }
}
