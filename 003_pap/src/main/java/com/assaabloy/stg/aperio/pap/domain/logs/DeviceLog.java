/*
 * Collects the parsed records of one device log and renders them as a text report. Subclasses
 * choose the request message, parse each reply record in createEntry, which addEntry calls and
 * stores in arrival order, and format a single record in formatEntry. toFormattedString writes the
 * title, creation line, separator and column headers, then one numbered row per entry with time
 * stamps padded to a fixed column.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A base class for logs that use records that have time stamps, such as the {@link AuditLog} and
 * the {@link DeviceEventLog}.
 */
public abstract class DeviceLog<DeviceType extends Device<?>,
    EntryType extends ApCmdLog> extends AbstractFormattingLog<DeviceType> {

  /**
   * Width to which the date header and each formatted time stamp are padded, so the code column
   * lines up. A stamp longer than 40 characters is not cut and pushes that row out of line.
   */
  private static final int COLUMN_WIDTH = 40;
  private final String fileNamePrefix;
  private final String progressMessageTranslationKey;
  /**
   * Grows only through addEntry, and getEntries exposes it read-only, so the order of rows is the
   * order in which records were added.
   */
  private final List<EntryType> entries = new ArrayList<>();

  protected DeviceLog(DeviceType device, String titleTranslationKey, String progressMessageTranslationKey,
      String fileNamePrefix) {
    super(device, titleTranslationKey);
    this.fileNamePrefix = fileNamePrefix;
    this.progressMessageTranslationKey = progressMessageTranslationKey;
  }

  public abstract ApCmdMsgId getApCmdMsgId();

  @Override
  public String getDefaultFilename() {
    // Joins the prefix, the truncated UHF MAC address and a file-name time stamp with underscores,
    // giving for example Audit_trail_<mac>_<stamp>. The stamp is taken at call time, so two calls
    // can give different names.
    return fileNamePrefix + "_" + getDevice().getUhfMacAddress().truncated() + "_" +
        PapDateFormatter.formatCurrentTimeAsFileNameTimeStamp();
  }

  @Override
  public String toFormattedString() {
    PapStringBuilder sb = new PapStringBuilder();
    sb.append(getTitle());
    sb.newLine();
    appendCreationDate(sb);
    sb.append("====================================================").newLine();
    sb.appendTranslate("log-number").addTab();
    sb.append(StringUtils.rightPad(ResourceBundlePAP.TRANSLATOR.translate("log-date"), COLUMN_WIDTH));
    sb.appendTranslate("eventlog.log-code");
    // Each row starts with its own newline, so the header line needs no trailing newline before
    // the rows are appended.
    appendFormattedEntries(sb);

    sb.addBlankLine();
    return sb.toString();
  }

  private void appendFormattedEntries(PapStringBuilder sb) {
    // Rows are numbered from 1 in list order, for example "1.\t" then the entry text; with no
    // entries, only the headers and a blank line are written.
    int i = 1;
    for (EntryType entry : entries) {
      appendNewLineAndIndex(sb, i++);
      sb.append(formatEntry(entry));
    }
  }

  private String appendNewLineAndIndex(PapStringBuilder sb, int index) {
    sb.newLine();
    sb.append(String.valueOf(index));
    sb.append(".\t");
    return sb.toString();
  }

  public int size() {
    return entries.size();
  }

  public List<EntryType> getEntries() {
    return Collections.unmodifiableList(entries);
  }

  public void addEntry(ReadAperioCommand data, ApCmdTimeStamp timeStamp) throws ServiceException {
    this.entries.add(createEntry(data, timeStamp));
  }

  abstract EntryType createEntry(ReadAperioCommand data, ApCmdTimeStamp timeStamp) throws ServiceException;

  public String getProgressMessageTranslationKey() {
    return progressMessageTranslationKey;
  }

  String formatTimeStamp(EntryType entry) {
    Calendar timeStamp = entry.getTimeStamp();
    // The zone is set before formatting so the stamp reads in the device's local time. No copy is
    // made here, so the change is applied to whatever Calendar the entry returns.
    timeStamp.setTimeZone(getDevice().getTimeZone());
    return StringUtils.rightPad(PapDateFormatter.format(timeStamp, DateAndTimeFormat.LONG_DATE_AND_LONG_TIME), COLUMN_WIDTH);
  }

  /**
   * Should return a single row without a leading newline or an index, because
   * appendFormattedEntries adds both.
   */
  protected abstract String formatEntry(EntryType entry);
}
