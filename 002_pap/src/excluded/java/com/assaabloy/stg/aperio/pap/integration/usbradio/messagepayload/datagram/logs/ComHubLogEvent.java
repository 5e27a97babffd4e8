/*
 * Log entry for a ComHub event: the raw log code read from the command is decoded into a
 * ComHubEventCode, and the severity comes from the decoded event type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ComHubLogEvent extends EventCodeLogEntry<ComHubEventCode> {

	private static final long SERIAL_VERSION = -7198776060373733754L;

	public ComHubLogEvent(ReadAperioCommand command, ApCmdTimeStamp stamp) {
		super(command, stamp, new ComHubEventCode(command.getLogCode()));
	}

	@Override
	public boolean isKnown() {
		// Only a zero log code counts as unknown here, so an unmatched nonzero code still counts
		// as known even though it decodes to UNKNOWN_CODE.
		return !ApCmdU16.ZERO.equals(getLogCode());
	}

	@Override
	public String getDescription() {
		return getLogCode().toHexExtended();
	}

	@Override
	public Severity getSeverity() {
		return getEventCode().getEventCode().getSeverity();
	}

}
