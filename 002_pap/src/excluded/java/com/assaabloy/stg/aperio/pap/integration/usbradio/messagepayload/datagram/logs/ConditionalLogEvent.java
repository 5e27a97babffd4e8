/*
 * Log event whose credential is read only when the command's own credential flag is true. When the
 * flag is false, LogEvent stores the empty credential instead.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ConditionalLogEvent extends LogEvent {

  private static final long SERIAL_VERSION = -2845233072904838023L;

  public ConditionalLogEvent(ReadAperioCommand command, ApCmdTimeStamp stamp) {
    super(command, stamp, command.getCredentialFlag());
  }
}
