/*
 * Base for log entries that carry a decoded event code. It keeps the time stamp, the decoded code
 * object and the raw 16-bit log code taken from the command. Each subclass passes in its decoded
 * code and defines knownness, description and severity from these values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Calendar;

public abstract class EventCodeLogEntry<T extends BaseEventCode> implements TimeStamped {

  private static final long SERIAL_VERSION = -5603847660904414150L;

  private final ApCmdTimeStamp timeStamp;
  private final T code;
  private final ApCmdU16 logCode;

  EventCodeLogEntry(ReadAperioCommand command, ApCmdTimeStamp timeStamp, T code) {
    this.timeStamp = timeStamp;
    this.code = code;
    this.logCode = command.getLogCode();
    // Registers the concrete subclass, not this base class, with the command as its reader.
    command.registerReader(this.getClass());
  }

  public abstract boolean isKnown();

  public abstract String getDescription();

  @Override
  public Calendar getTimestamp() {
    return timeStamp.toCalendar();
  }

  public T getEventCode() {
    return code;
  }

  ApCmdU16 getLogCode() {
    return logCode;
  }

  public abstract Severity getSeverity();

}
