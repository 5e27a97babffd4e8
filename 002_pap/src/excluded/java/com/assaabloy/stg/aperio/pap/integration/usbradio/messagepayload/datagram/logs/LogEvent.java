/*
 * Base for log events read from a command. It keeps the time stamp and the credential flag, and it
 * derives the command source and the credential direction from the same command code. A credential
 * is built only when the flag is true, and subclasses decide that flag when they call this
 * constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.service.command.CommandSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialBuilder;

import java.util.Calendar;

public abstract class LogEvent implements TimeStamped {

  private final ApCmdTimeStamp timeStamp;
  private final ApCmdBoolean credentialFlag;
  private final CommandSource commandType;
  private final CredentialType commandDirection;
  private final ApCmdCredential credential;

  public LogEvent(ReadAperioCommand command, ApCmdTimeStamp timeStamp, ApCmdBoolean credentialFlag) {
    this.timeStamp = timeStamp;
    this.credentialFlag = credentialFlag;
    
      this.commandType = CommandSource.fromCode(command.getCommandCode());
      // The direction is set before the credential is built because CredentialBuilder is given it
      // along with the command.
      this.commandDirection = CredentialType.fromCode(command.getCommandCode());
    if (credentialFlag.isTrue()) {
      this.credential = new CredentialBuilder().build(commandDirection, command);
    } else {
      // When the flag is false, the shared EMPTY credential is stored and hasCredential reports
      // false.
      this.credential = AbstractApCmdCredential.EMPTY;
    }
      // Registers the concrete subclass once all fields have been read.
      command.registerReader(this.getClass());
  }

  @Override
  public Calendar getTimestamp() {
    return timeStamp.toCalendar();
  }

  public boolean hasCredential() {
    return credentialFlag.isTrue();
  }

  public CommandSource getCommandType() {
    return commandType;
  }

  public CredentialType getCommandDirection() {
    return commandDirection;
  }

  public ApCmdCredential getCredential() {
    return credential;
  }

}
