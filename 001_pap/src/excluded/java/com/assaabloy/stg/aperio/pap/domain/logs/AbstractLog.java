/*
 * Collects entries decoded from device read commands and renders them as a text report and a file
 * name. Callers add entries through addEntry, which passes each command and timestamp to the
 * subclass's createEntry. buildReport later turns each stored entry into a table row through
 * buildTable, numbering rows from 1. Subclasses also choose the MessageId to request from the
 * device. The entry list lives as long as the log and only grows.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.VersionInfo;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Row;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Table;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.TextTableFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.MessageId;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The base class for Device Logs
 * @param <D> Type of the Device associated with the Log
 */
public abstract class AbstractLog<D extends DeviceInfo, E extends LogEntry>
    extends AbstractFormattingLog<D> {

  /**
   * progressText and filePrefix are stored as given; the title key goes to the superclass to be
   * translated.
   */
  protected AbstractLog(D device, String titleKey, String progressText, String filePrefix) {
    super(device, titleKey);
    this.filePrefix = filePrefix;
    this.progressText = progressText;
  }

  public abstract MessageId getMessageId();


  @Override
  public String getFileName() {
    return buildFileName(LocalDateTime.now());
  }

  /**
   * Joins the parts with underscores: the prefix, the device description, an optional extra tag,
   * then the UHF MAC address when present or else the UHF link address, then a timestamp and
   * ".txt". For example "Audit_trail_<description>_<tag>_<mac>_<timestamp>.txt"; without a tag,
   * both the tag and its separator are left out.
   */
  @Override
  public String buildFileName(LocalDateTime dateTime) {
    PapStringBuilder title = new PapStringBuilder();
    title.append(filePrefix).append(SEPARATOR).append(getDevice().getDescription())
        .append(SEPARATOR);
    // extraTag starts as "", so this part is skipped until setExtraTag supplies non-empty text.
    if (!extraTag.isEmpty()) {
      title.append(extraTag).append(SEPARATOR);
    }
    if (getDevice().getUhfMacAddress().isEmpty()) {
      title.appendValue(getDevice().getUhfLink().getAddress());
    } else {
      title.appendValue(getDevice().getUhfMacAddress().format());
    }
    title.append(SEPARATOR).append(PapDateFormatter.formatTimestamp(dateTime))
        .append(".txt");
    return title.toString();
  }


  /**
   * The report is the title, the creation line, the PAP version, a rule of equals signs, then a
   * table of every entry in insertion order, labelled "1.", "2.", and so on.
   */
  @Override
  public String buildReport() {
    final PapStringBuilder itemText = new PapStringBuilder();
    itemText.append(getTitle()).newLine();
    writeCreationLine(itemText);
    itemText.appendTranslate("pap-version").append(": " + VersionInfo.VERSION)
        .newLine().append("====================================================").newLine();
    TextTableFormatter ttf = new TextTableFormatter();
    Table table = new Table();
    int positionInTable = 1;
    // Each row builds its own columns, so the header below is taken from the first row only. With
    // no entries, no columns are set and the formatter receives an empty table.
    for (E element : entries) {
      table.addRow(buildTable(positionInTable + ".", element));
      if (positionInTable <= entries.size()) {
        positionInTable++;
      }
    }

    if (!table.getRows().isEmpty() && table.getRows().size() > 0) {
      // the header uses the columns of the first row
      table.setColumns(table.getRows().get(0).getColumns());
    }
    return itemText.append(ttf.format(table, COLUMN_COUNT))
        .toString();
  }

  public int getEntryCount() {
    return entries.size();
  }

  /**
   * Returns an unmodifiable list of log entries
   */
  public List<E> getEntries() {
    return Collections.unmodifiableList(entries);
  }

  /**
   * If createEntry throws ServiceException while decoding, nothing is added to the list.
   */
  public void addEntry(ReadAperioCommand message, ApCmdTimeStamp timeStamp) throws ServiceException{
    entries.add(createEntry(message, timeStamp));
  }

  protected abstract Row buildTable(String tableIndex, E abstractEntry);

  abstract E createEntry(ReadAperioCommand message, ApCmdTimeStamp timeStamp);

  public String getProgressText() {
    return progressText;
  }

  public void setExtraTag(String tag) {
    extraTag = tag;
  }

  /**
   * Applies the device's time zone to the entry's Calendar before formatting, so the shown time is
   * in the device's zone.
   */
  String formatEntryTime(E e) {
    Calendar time = e.getTimestamp();
    time.setTimeZone(getDevice().getTimeZone());
    return PapDateFormatter.formatCalendar(time, DateStyle.LONG_DATE_AND_LONG_TIME);
  }

  private static final String SEPARATOR = "_";
  private static final int COLUMN_COUNT = 2;

  private final String filePrefix;
  private final String progressText;
  /**
   * Filled only through addEntry and exposed read-only through getEntries.
   */
  private final List<E> entries = new ArrayList<>();

  private String extraTag = "";
}
