/*
 * Event log for a Lock or ComHub device, serialised by XStream under "event-log" through
 * DeviceEventLogConverter. The constructor decides once whether the device uses the full event
 * log. That choice selects the request message, the entry class that parses replies, and whether a
 * firmware event text column may appear. Each entry renders as a row of number, date in the
 * device's zone, severity, grouped event text and extra info.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.DeviceEventLogConverter;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ComHubEventLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.FullEventLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LockEventLogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Column;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table.Row;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.MessageId;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("event-log")
@XStreamConverter(DeviceEventLogConverter.class)
public class EventLog extends AbstractLog<DeviceInfo, LogEntry> {

  /**
   * fullEventLog is true only for a ComHub whose RF interface version supports
   * AperioFeature.FULL_EVENT_LOG; for a Lock it is always false.
   */
  public EventLog(DeviceInfo device) {
    super(device, LOG_KEY, PROGRESS_KEY, FILE_PREFIX);
    fullEventLog =
        device instanceof ComHub
            && AperioFeature.FULL_EVENT_LOG.isSupportedBy(device.getRfIfcVersion());
  }

  /**
   * The full-log message is requested exactly when fullEventLog is set, which matches
   * FullEventLogEntry being built in buildEntry.
   */
  @Override
  public MessageId getMessageId() {
    if (fullEventLog) {
      return MessageId.APCMD_MSGID_FULL_LOG_EV_GET;
    }
    return MessageId.APCMD_MSGID_LOG_EV_GET;
  }

  private String formatRecordId(EventLogEntry<?> entry) {
    return entry.getSeverity().toString();
  }

  /**
   * Five columns are always present. A sixth, firmware-event-text column is added only for the
   * full log and only when this entry carries such text. Rows in one report may therefore differ
   * in width, while the header follows the first row.
   */
  protected Row buildTable(String tableIndex, EventLogEntry<?> e) {
    List<Column> cols = new ArrayList<>();

    cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("log-number"), NUMBER_WIDTH));
    cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("log-date"), DATE_WIDTH));
    cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("eventlog.severity"), SEVERITY_WIDTH));
    cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("eventlog.event"), EVENT_WIDTH));
    cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("eventlog.extra-info"), EXTRA_WIDTH));

    List<String> data = new ArrayList<>();
    data.add(tableIndex);

    data.add(formatEntryTime(e));
    data.add(formatRecordId(e));
    data.add(formatEvent(e));
    // A single space is used when there is no extra info, keeping the value list aligned with the
    // five columns.
    if (e.hasExtraInfo()) {
      data.add(e.getExtraInfo());
    } else {
      data.add(" ");
    }

    // The column and its value are added together, so cols and data stay the same length.
    if (fullEventLog) {
      if (e.hasFirmwareEventText()) {
        cols.add(new Column(ResourceBundlePAP.TRANSLATOR.translate("eventlog.firmware-event-text"),
            FIRMWARE_WIDTH));
        data.add(e.getFirmwareEventText());
      }
    }

    Row result = new Row(cols);
    result.setValues(data);
    return result;
  }

  /**
   * Chooses the parser by device type. A Lock gets LockEventLogEntry. A ComHub gets
   * FullEventLogEntry when fullEventLog is set, else ComHubEventLogEntry, which also receives the
   * device time zone. Any other device throws IllegalStateException.
   */
  EventLogEntry<?> buildEntry(ReadAperioCommand message, ApCmdTimeStamp timeStamp) throws ServiceException{
    if (getDevice() instanceof Lock) {
      return new LockEventLogEntry(message, timeStamp);
    }

    if (getDevice() instanceof ComHub) {
      if (fullEventLog) {
        return new FullEventLogEntry(message, timeStamp);
      } else {
        return new ComHubEventLogEntry(message, timeStamp, getDevice().getTimeZone());
      }
    }

    throw new IllegalStateException(getDevice() + " does not have an event log.");
  }

  /**
   * Produces the event group's title translation key passed through TextUtils.bracket, a space,
   * then the event's own string. The cast to Object selects which bracket overload is called.
   */
  private String formatEvent(EventLogEntry<?> e) {
    return TextUtils.bracket((Object) e.getEvent().getType().getGroup().getTitleTranslationKey()) + " "
        + e.getEvent().toString();
  }

  private static final String LOG_KEY = "eventlog.log-for-device";
  private static final String PROGRESS_KEY = "progressbar-text.getting-eventlog";
  private static final String FILE_PREFIX = "Event_log";

  /**
   * Column widths; the firmware width applies only to full-log rows that carry firmware text.
   */
  private static final int NUMBER_WIDTH = 10;
  private static final int DATE_WIDTH = 35;
  private static final int SEVERITY_WIDTH = 10;
  private static final int EVENT_WIDTH = 60;
  private static final int EXTRA_WIDTH = 60;
  private static final int FIRMWARE_WIDTH = 90;
  private final boolean fullEventLog;

  /**
   * Hook called by AbstractLog.addEntry; a ServiceException from buildEntry propagates unchanged.
   */
  @Override
  LogEntry createEntry(ReadAperioCommand command, ApCmdTimeStamp timeStamp) throws ServiceException{
    return buildEntry(command, timeStamp);
  }

  /**
   * Stored entries come only from buildEntry, which returns EventLogEntry subtypes, so the cast
   * holds for them.
   */
  @Override
  protected Row buildTable(String tableIndex, LogEntry absLog) {
    return buildTable(tableIndex, (EventLogEntry<?>) absLog);
  }
}
