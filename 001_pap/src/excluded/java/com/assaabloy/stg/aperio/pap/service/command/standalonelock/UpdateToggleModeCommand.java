/*
 * Saves a permanent toggle mode into the lock during an offline session and records it on the
 * session's device. execute logs the device and the value at debug level, sends the value under
 * APCMD_PARAMID_PARMANENT_TOGGLE_MODE, then updates the device. Neither the constructor nor
 * execute checks for null, so a null value is passed on as it is. The toggle mode object supplies
 * the description key and is the single message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * This class represents the command for saving permanent Toggle Mode into the lock.
 *
 */
@XStreamAlias("DOCUpdateToggleModeCommand")
public final class UpdateToggleModeCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 7557411523345788163L;

    private final ApCmdPermanentToggleMode apCmdPermanentToggleMode;

    public UpdateToggleModeCommand(ApCmdPermanentToggleMode apCmdPermanentToggleMode) {
        this.apCmdPermanentToggleMode = apCmdPermanentToggleMode;
    }

    @Override
    public void execute(LockSession session) {
        Logger.debug(() ->"Updating Toggle Mode Info in the " + session.getDevice() + " to " + apCmdPermanentToggleMode);
        session.updateParameter(ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE, apCmdPermanentToggleMode);
        // Runs after the lock write, so if updateParameter throws, the device keeps its previous
        // toggle mode.
        session.getDevice().update(apCmdPermanentToggleMode);
    }

    @Override
    public String getDescriptionKey() {
        // The key comes from the datagram, so the description follows the value being sent.
        return apCmdPermanentToggleMode.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdPermanentToggleMode);
    }
}
