/*
 * Log event that always carries a credential. Because it passes TRUE as the flag, LogEvent always
 * builds the credential from the command using its direction, and hasCredential always returns
 * true.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class CredentialLogEvent extends LogEvent {

	private static final long SERIAL_VERSION = 6027596878230571284L;

	public CredentialLogEvent(ReadAperioCommand command, ApCmdTimeStamp stamp) {
		super(command, stamp, ApCmdBoolean.TRUE);
	}
}
