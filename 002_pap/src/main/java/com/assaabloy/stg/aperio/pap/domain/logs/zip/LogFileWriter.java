/*
 * Writes single log files and builds export file names. Debug logs are serialized through
 * XStreamWrapper, and other logs are written as their formatted text; deleteFiles removes a batch
 * of paths. A name is a fixed prefix, then site name, optional subtitle, system name and a
 * timestamp to the minute, joined by underscores.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.component.TextFileWriter;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDateTime;
import java.time.format.DateTimeFormatter;

public class LogFileWriter {
  private static final String filePrefix = "Aperio_all_logs_";
  private static final String separator = "_";

  /**
   * Twelve digits from year to minute with no separators, so two exports in the same minute get
   * the same name.
   */
  private final DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

  /**
   * @param site      the site this log is for
   * @param subtitle  optional name part placed after the site, skipped when empty
   * @param timestamp timestamp of the export operation
   * @return a filename for that log
   */
  public String buildFileName(Device<?> site, String subtitle, String systemName, LocalDateTime timestamp) {
    // With site "Main", an empty subtitle and system "Sys", the result is the prefix, then
    // "Main_Sys_", then the twelve timestamp digits, with no extension.
    PapStringBuilder builder = new PapStringBuilder();
    builder.append(filePrefix);
    appendFileName(builder, site, subtitle, systemName, timestamp);
    return builder.toString();
  }

  /**
   * Serialization errors come out as ServiceException, which the exporter records as a failed
   * outcome.
   */
  public void writeDebugLog(DeviceDebugLog debugLog, Path output) throws ServiceException {
    XStreamWrapper.INSTANCE.serialize(debugLog, output.toFile());
  }

  public void writeAuditLog(AbstractFormattingLog<?> log, Path output) throws ServiceException {
    try {
      // An IOException is rethrown as an unchecked ServiceException that carries the output path.
      TextFileWriter.INSTANCE.write(output.toFile(), log.toFormattedString());
    } catch (IOException e) {
      throw new ServiceException("Failed to write " + output + " to the file.", e);
    }
  }

  public void deleteFiles(Iterable<Path> paths) throws IOException {
    for (Path path : paths) {
      // Deletes in iteration order and stops at the first failure, so later paths stay; a missing
      // file also throws.
      Files.delete(path);
    }
  }

  private void appendFileName(PapStringBuilder builder, Device<?> site, String subtitle,
                              String systemName, ChronoLocalDateTime<LocalDate> timestamp) {
    builder.append(site.getName()).append(separator);
    // An empty subtitle is skipped together with its separator, so no double underscore appears.
    if (!subtitle.isEmpty()) {
      builder.append(subtitle).append(separator);
    }
    builder.append(systemName).append(separator).append(timestamp.format(this.timestampFormatter));

  }
}
