/*
 * Log entry for a lock event that decodes the command's log code into a LockEventCode. Debug
 * events are described by their code, debug level and location. For other events, the EventCode
 * formats the raw log code and judges severity from it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class LockLogEntry extends EventCodeLogEntry<LockEventCode> {

  private static final long SERIAL_VERSION = -5699834211519951133L;

  public LockLogEntry(ReadAperioCommand command, ApCmdTimeStamp stamp) {
    super(command, stamp, new LockEventCode(command.getLogCode()));
  }

  @Override
  public boolean isKnown() {
    // Knownness compares the raw log code with UNDEFINED, not the decoded event.
    return !ApCmdU16.UNDEFINED.equals(getLogCode());
  }

  @Override
  public String getDescription() {
    if (getEventCode().isDebugEvent()) {
      return new PapStringBuilder()
          .append(getEventCode())
          .separator()
          .append(getEventCode().getDebugLevel())
          .separator()
          .append(describeLocation())
          .toString();
    }

    return getEventCode().getEventCode().formatValue((ApCmdBaseValue) getLogCode());
  }

  private String describeLocation() {
    // At ARGUMENT level, the masked code and the raw log code are joined as hex with no separator.
    // Other levels show them as a file and a line number.
    if (DebugLevel.ARGUMENT == getEventCode().getDebugLevel()) {
      return getEventCode().getEventLogCode().toHexString() + getLogCode().toHexString();
    } else {
      return "file: " + getEventCode().getEventLogCode() + ", line number: " + getLogCode();
    }
  }

  @Override
  public Severity getSeverity() {
    return getEventCode().getEventCode().getSeverity(getLogCode());
  }
}
