/*
 * Mutable holder that the caller fills before an export: up to four optional logs, plus the site,
 * system name, subtitle and timestamp used for naming. Unset logs read back as empty Optionals,
 * which the exporter skips. Unset site, system name and timestamp read back as null, while
 * subtitle defaults to empty.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.device.Device;

import java.time.LocalDateTime;
import java.util.Optional;

/**
 * Information about which logs to export, and the style info necessary for naming export files appropriately
 */
public class LogExportRequest {
  private DeviceDebugLog debugLog = null;
  /**
   * The event-log field holds an AuditLog and the alarm-log field a DeviceEventLog, while the
   * audit-log field takes any formatting log.
   */
  private AuditLog eventLog = null;
  private DeviceEventLog alarmLog = null;
  private AbstractFormattingLog<?> auditLog = null;
  /**
   * Naming formats this timestamp and reads the site's name, so both must be set before a file
   * name is built, or the naming code throws.
   */
  private LocalDateTime timestamp = null;
  private Device<?> site = null;
  private String systemName = null;
  /**
   * Defaults to empty, not null, because LogFileWriter calls isEmpty on it when building names.
   */
  private String subtitle = "";

  /**
   * Each log getter wraps its field, so a log set to null is skipped by the exporter.
   */
  public Optional<DeviceDebugLog> getDebugLog() {
    return Optional.ofNullable(debugLog);
  }

  public void setDebugLog(DeviceDebugLog debugLog) {
    this.debugLog = debugLog;
  }

  public Optional<AuditLog> getEventLog() {
    return Optional.ofNullable(eventLog);
  }

  public void setEventLog(AuditLog eventLog) {
    this.eventLog = eventLog;
  }

  public Optional<DeviceEventLog> getAlarmLog() {
    return Optional.ofNullable(alarmLog);
  }

  public void setAlarmLog(DeviceEventLog alarmLog) {
    this.alarmLog = alarmLog;
  }

  public Optional<AbstractFormattingLog<?>> getAuditLog() {
    return Optional.ofNullable(auditLog);
  }

  public void setAuditLog(AbstractFormattingLog<?> auditLog) {
    this.auditLog = auditLog;
  }

  public LocalDateTime getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(LocalDateTime timestamp) {
    this.timestamp = timestamp;
  }

  public void setSite(Device<?> site) {
    this.site = site;
  }

  public Device<?> getSite() {
    return site;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }
}
