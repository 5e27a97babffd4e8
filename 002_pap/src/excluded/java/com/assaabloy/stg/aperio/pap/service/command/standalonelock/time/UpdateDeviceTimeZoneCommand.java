/*
 * Carries one ApCmdTimeZone, passed through ArgumentChecks.checkNotNull in the constructor.
 * runOnLock writes it to the lock under APCMD_PARAMID_TIMEZONE and then stores it in the session's
 * ComHub. The category is TIME_ZONE, and the description key and single payload come from the same
 * time-zone object.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ArgumentChecks;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command that updates time zone in the lock.
 *
 */
@XStreamAlias("UpdateDeviceTimeZoneCommand")
public final class UpdateDeviceTimeZoneCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -6104921444648858252L;

    /**
     * The only state, read by runOnLock, getDescriptionKey and getPayloads without further checks.
     */
    private final ApCmdTimeZone newTimeZone;

    public UpdateDeviceTimeZoneCommand(final ApCmdTimeZone newTimeZone) {
        // The message is given as a supplier, so the string is built only if the check needs it.
        ArgumentChecks.checkNotNull(newTimeZone, () -> "Time zone may not be null.");
        this.newTimeZone = newTimeZone;
    }

    @Override
    public void runOnLock(final BleSession session) {
        // The tinylog lambda defers building the message, including the ComHub and time-zone
        // string forms, until debug logging is enabled.
        Logger.debug(() -> "Updating time zone in " + session.getComHub() + " to " + newTimeZone);
        session.writeParameter(ParamId.APCMD_PARAMID_TIMEZONE, newTimeZone);
        // Runs after the write, so the ComHub reflects the new zone only once writeParameter has
        // returned.
        session.getComHub().store(newTimeZone);
    }

    @Override
    public CommandType getCategory() {
        return CommandType.TIME_ZONE;
    }

    @Override
    public String getDescriptionKey() {
        return newTimeZone.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        // Immutable one-element list holding the same time-zone instance.
        return Collections.singletonList(newTimeZone);
    }
}
