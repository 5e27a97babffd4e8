/*
 * Builds the names of exported log files and writes debug and diagnostics logs to disk, turning
 * write failures of diagnostics logs into ServiceException so that callers can record them per
 * file. The file name is built from a fixed prefix, the device description, an optional suffix, an
 * extension tag and a minute-precision timestamp, all joined by underscores.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.export;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.gui.util.component.TextFileWriter;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDateTime;
import java.time.format.DateTimeFormatter;

public class AllLogsExporter {

    private static final String FILE_PREFIX = "Aperio_all_logs_";
    private static final String SEPARATOR = "_";

    /**
     * The pattern yields a 12-digit stamp down to the minute, so two exports in the same minute
     * get the same name.
     */
    private final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /**
     * Example: description "Hub", suffix "debug", extension "xml" gives
     * "Aperio_all_logs_Hub_debug_xml_" followed by the 12-digit stamp; the extension is joined
     * with an underscore, not a dot.
     */
    public String buildFileName(DeviceInfo deviceInfo, String suffix, String extension,
            LocalDateTime time) {
        PapStringBuilder builder = new PapStringBuilder();
        builder.append(FILE_PREFIX);
        appendFileName(builder, deviceInfo, suffix, extension, time);
        return builder.toString();
    }

    public void writeDebugLog(DeviceDebugLog debugLog, Path file) {
        XStreamSerializer.INSTANCE.writeToFile(debugLog, file.toFile());
    }


    /**
     * IOException is wrapped in ServiceException, which DefaultLogExporter catches to mark only
     * this entry as failed.
     */
    public void writeLog(DiagnosticsLog diagnosticsLog, Path file) {
        try {
            TextFileWriter.INSTANCE.write(file.toFile(), diagnosticsLog.buildReport());
        } catch (IOException e) {
            throw new ServiceException("Failed to write " + file + " to the file.", e);
        }
    }

    /**
     * Files.delete throws if a path is missing, and the loop stops at the first failure, so later
     * paths are left on disk.
     */
    public void deleteFiles(Iterable<Path> paths) throws IOException {
        for (Path path : paths) {
            Files.delete(path);
        }
    }

    private void appendFileName(PapStringBuilder builder, DeviceInfo deviceInfo, String suffix,
            String extension, ChronoLocalDateTime<LocalDate> time) {
        builder.append(deviceInfo.getDescription()).append(SEPARATOR);
        // An empty suffix drops both the suffix and its separator ("Aperio_all_logs_Hub_xml_...");
        // a null suffix throws NullPointerException here.
        if (!suffix.isEmpty()) {
            builder.append(suffix).append(SEPARATOR);
        }
        builder.append(extension).append(SEPARATOR).append(time.format(FORMATTER));
    }
}
