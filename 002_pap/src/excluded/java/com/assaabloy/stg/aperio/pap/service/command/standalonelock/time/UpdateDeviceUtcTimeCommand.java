/*
 * Reads the current time through ApCmdUTCTime.now() when runOnLock runs, not when the command is
 * built, and writes it to the lock under APCMD_PARAMID_UTCTIME. Nothing is stored in the ComHub
 * here, and the description key is a fixed string.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.tinylog.Logger;

/**
 * Command that updates UTC time in the lock.
 *
 */
@XStreamAlias("UpdateDeviceUtcTimeCommand")
public final class UpdateDeviceUtcTimeCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -6570486907450994825L;

    @Override
    public void runOnLock(final BleSession session) {
        // Captured once and reused, so the logged time is exactly the value sent to the lock.
        ApCmdUTCTime utcTime = ApCmdUTCTime.now();
        // Logged at info level with a lambda, so the message string is built only when that level
        // is enabled.
        Logger.info(() -> "Updating UTC in " + session.getComHub() + ". New time: " + utcTime);
        session.writeParameter(ParamId.APCMD_PARAMID_UTCTIME, utcTime);
    }

    @Override
    public String getDescriptionKey() {
        return "dataoncard.utc-time-sync";
    }

    @Override
    public CommandType getCategory() {
        return CommandType.UTC_TIME;
    }
}
