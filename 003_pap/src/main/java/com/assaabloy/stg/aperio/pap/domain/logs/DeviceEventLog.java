/*
 * Builds and formats the event log of a lock or an IP hub. Every request uses the same event-log
 * message, createEntry picks the record parser by device kind, and formatEntry writes the padded
 * time stamp followed by the event code and any extra info in brackets.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdEventLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.DeviceEventLogConverter;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/** Eventlog for a {@link Device} such as a Lock or IpComHub. */
@XStreamAlias("event-log")
@XStreamConverter(DeviceEventLogConverter.class)
public class DeviceEventLog extends DeviceLog<Device<?>, ApCmdEventLog<?>> {
  private static final String TITLE_TRANSLATION_KEY = "eventlog.log-for-device";
  private static final String PROGRESS_MESSAGE_TRANSLATION_KEY =
      "progressbar-text.getting-eventlog";
  private static final String FILE_NAME_PREFIX = "Event_log";

  public DeviceEventLog(Device<?> device) {
    super(device,
        TITLE_TRANSLATION_KEY,
        PROGRESS_MESSAGE_TRANSLATION_KEY,
        FILE_NAME_PREFIX);
  }

  @Override
  public ApCmdMsgId getApCmdMsgId() {
    return ApCmdMsgId.APCMD_MSGID_LOG_EV_GET;
  }

  @Override
  ApCmdEventLog<?> createEntry(ReadAperioCommand data,
      ApCmdTimeStamp timeStamp) throws ServiceException {
    // The device kind is checked on each call rather than at construction. A log can therefore be
    // created for any device, but adding a record to one that is neither a lock nor an IP hub
    // throws IllegalStateException, which is unchecked and passes through addEntry.
    if (DeviceHelper.isLock(getDevice())) {
      return new ApCmdEventLog.LockLog(data, timeStamp);
    } else if (DeviceHelper.isIPHub(getDevice())) {
      return new ApCmdEventLog.IpComHubLog(data, timeStamp);
    } else {
      throw new IllegalStateException(getDevice() + " does not have an event log.");
    }
  }

  @Override
  protected String formatEntry(ApCmdEventLog<?> entry) {
    return formatTimeStamp(entry) + formatEventCodeDescription(entry);
  }

  /**
   * Produces the event code's text alone, or, when the entry has extra info, the code text, a
   * space, and the extra info text passed through addBrackets.
   */
  private String formatEventCodeDescription(ApCmdEventLog<?> entry) {
    String eventCodeDescription = entry.getEventCode().toString();
    if (entry.hasExtraInfo()) {
      return eventCodeDescription + " " + GlobalFunctions.addBrackets(entry.getExtraInfoText());
    }
    return eventCodeDescription;
  }
}
