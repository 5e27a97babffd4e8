/*
 * Sets the time zone of an offline lock and records it in the session's device model. The zone is
 * given once at construction and must not be null. The command reports the TIME_ZONE channel, and
 * its label and only message group come from the zone object.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDeviceTimeZoneCommand")
public final class UpdateDeviceTimeZoneCommand extends AbstractOfflineCommand {

	private static final long serialVersionUID = -6104921444648858252L;

	private final ApCmdTimeZone newTimeZone;

	public UpdateDeviceTimeZoneCommand(ApCmdTimeZone newTimeZone) {
		// Checking here lets executeOffline, getLabel and getMessages use the field without null
		// checks.
		Preconditions.requireNonNull(newTimeZone, () -> "Time zone may not be null.");
		this.newTimeZone = newTimeZone;
	}

	@Override
	public void executeOffline(LockSession lockSession) {
		Logger.debug(() -> "Updating time zone in " + lockSession.getDevice() + " to " + newTimeZone);
		// The lock is written first and the model second, so if updateParameter throws, the device
		// keeps its old zone.
		lockSession.updateParameter(ParamId.APCMD_PARAMID_TIMEZONE, newTimeZone);
		lockSession.getDevice().setTimeZone(newTimeZone);
	}

	@Override
	public CommandChannel getCommandChannel() {
		return CommandChannel.TIME_ZONE;
	}

	@Override
	public String getLabel() {
		return newTimeZone.getLabel();
	}

	@Override
	public List<MessageGroup> getMessages() {
		// The explicit type argument makes the result a List<MessageGroup> rather than a list of
		// the zone's own type.
		return Collections.<MessageGroup>singletonList(newTimeZone);
	}
}
