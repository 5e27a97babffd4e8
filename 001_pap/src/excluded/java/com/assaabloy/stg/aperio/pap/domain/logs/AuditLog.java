/*
 * Audit trail for a device, serialised by XStream under "audit-log" through
 * AccessDecisionLogConverter. The device's RF interface version decides both the message requested
 * and the entry type. When that version reports legacy, entries are BasicAuditLogEntry and the
 * command is APCMD_MSGID_LOG_AT_GET. Otherwise entries are ExtendedAuditLogEntry and the command
 * is APCMD_MSGID_EXTENDED_LOG_AT_GET. Each entry renders as a row of number, date in the device's
 * zone, access decision and credential, with the credential formatted by the injected
 * CredentialFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.AuditLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.BasicAuditLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ExtendedAuditLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Column;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Row;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.MessageId;
import com.assaabloy.stg.aperio.pap.service.storage.converter.AccessDecisionLogConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("audit-log")
@XStreamConverter(AccessDecisionLogConverter.class)
public class AuditLog extends AbstractLog<ExtendedDeviceInfo, LogEntry> {

  /**
   * The formatter is required because every readable credential in the report is formatted through
   * it.
   */
  public AuditLog(ExtendedDeviceInfo device, CredentialFormatter credentialFormatter) {
    super(device, TRAIL_KEY, PROGRESS_KEY, FILE_PREFIX);
    Preconditions.requireNonNull(credentialFormatter, () -> "credentialFormatter is null");
    this.credentialFormatter = credentialFormatter;
  }

  /**
   * Must agree with buildEntry: both branch on the same legacy check, so the requested message and
   * the entry class that parses its reply stay paired.
   */
  @Override
  public MessageId getMessageId() {
    if (supportsExtendedLog()) {
      return MessageId.APCMD_MSGID_LOG_AT_GET;
    } else {
      return MessageId.APCMD_MSGID_EXTENDED_LOG_AT_GET;
    }
  }

  /**
   * The access decision's toString fills the decision column.
   */
  private static String formatRecordId(AuditLogEntry entry) {
    return entry.getAccessDecision().toString();
  }

  private boolean supportsExtendedLog() {
    return getDevice().getRfIfcVersion().isLegacy();
  }

  AuditLogEntry buildEntry(ReadAperioCommand message, ApCmdTimeStamp timeStamp) {
    if (supportsExtendedLog()) {
      return new BasicAuditLogEntry(message, timeStamp);
    } else {
      return new ExtendedAuditLogEntry(message, timeStamp);
    }
  }

  /**
   * Builds four columns with fixed widths and four values in the same order. The column list is
   * rebuilt for every row, and AbstractLog uses the first row's columns as the header.
   */
  protected Row buildTable(String tableIndex, AuditLogEntry e) {
    List<Column> cols = new ArrayList<>();

    cols.add(new Column(Messages.INSTANCE.getMessage("log-number"), NUMBER_WIDTH));
    cols.add(new Column(Messages.INSTANCE.getMessage("log-date"), DATE_WIDTH));
    cols.add(new Column(
        Messages.INSTANCE.getMessage("log-access-decision"), DECISION_WIDTH));
    cols.add(new Column(Messages.INSTANCE.getMessage("log-credential"), CREDENTIAL_WIDTH));

    List<String> data = new ArrayList<>();

    data.add(tableIndex);

    data.add(formatEntryTime(e));
    data.add(formatRecordId(e));

    // When the credential can't be read, the cell shows the credential type name, a colon, and the
    // translated "encrypted" text in angle brackets.
    if (e.isCredentialReadable()) {
      data.add(formatCredential(e.getCredential()));
    } else {
      StringBuilder incomplete = new StringBuilder();
      incomplete.append(e.getCredentialType().getName()).append(": ").append("<")
          .append(Messages.INSTANCE.getMessage("encrypted")).append(">");
      data.add(incomplete.toString());
    }

    Row result = new Row(cols);
    result.setValues(data);
    return result;
  }

  /**
   * Formats the credential value of the AbstractApCmdCredential with the injected formatter. If
   * formatting throws IllegalArgumentException, the error is logged together with the credential,
   * and the translated unknown-credential text is returned instead. One unformattable credential
   * therefore does not stop the report.
   */
  public String formatCredential(ApCmdCredential credIn) {
    ApCmdCredential cred = credIn;
    try {
      return ((AbstractApCmdCredential) cred).getCredentialValue()
          .format(credentialFormatter);
    } catch (IllegalArgumentException illegalArgumentException) {
      Logger.error(illegalArgumentException,
          "Failed to create a formatted string from the ApCmdCredential: " + cred);
    }
    String formattedCredential =
        Messages.INSTANCE.getMessage("audit.trail.unknown.credential");
    return formattedCredential;
  }

  /**
   * The widths below are passed to each Column and add up to 135.
   */
  private static final String TRAIL_KEY = "audit.trail-for-device";
  private static final int NUMBER_WIDTH = 10;
  private static final int DATE_WIDTH = 35;
  private static final int DECISION_WIDTH = 40;
  private static final int CREDENTIAL_WIDTH = 50;

  private static final String PROGRESS_KEY = "progressbar-text.getting-audit-trail";
  private static final String FILE_PREFIX = "Audit_trail";

  private final CredentialFormatter credentialFormatter;

  /**
   * Entry creation hook called by AbstractLog.addEntry.
   */
  @Override
  LogEntry createEntry(ReadAperioCommand command, ApCmdTimeStamp timeStamp) {
    return buildEntry(command, timeStamp);
  }

  /**
   * Bridges the generic hook to the typed overload. Entries are only created through buildEntry,
   * so each stored entry is an AuditLogEntry and the cast holds.
   */
  @Override
  protected Row buildTable(String tableIndex, LogEntry abstractEntry) {
    return buildTable(tableIndex, (AuditLogEntry) abstractEntry);
  }
}
