/*
 * Saves a site code into the lock during an offline session and records it on the session's
 * device. execute logs the device and the value at debug level, requires the site code to be
 * non-null, sends it under the site code parameter id and then updates the device. The site code
 * object also supplies the description key and is the single message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * This class represents the command for saving site code into the lock.
 *
 */
@XStreamAlias("DataOnCardSiteCodeConfiguration")
public final class UpdateSiteCodeCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -8110907239872881699L;
    private final ApCmdSiteCode apCmdSiteCode;

    /**
     * Null is accepted here; the check happens in execute.
     */
    public UpdateSiteCodeCommand(ApCmdSiteCode apCmdSiteCode) {
        this.apCmdSiteCode = apCmdSiteCode;
    }

    @Override
    public void execute(LockSession session) {
        Logger.debug(() ->"Updating site code in " + session.getDevice() + " to " + apCmdSiteCode);
        // Throws before anything reaches the lock when the site code is null.
        Preconditions.requireNonNull(apCmdSiteCode, () ->"Site code is null");
        session.updateParameter(ParamId.APCMD_PARAMID_SITE_CODE, apCmdSiteCode);
        // Runs after the lock write, so if updateParameter throws, the device keeps its previous
        // site code.
        session.getDevice().update(apCmdSiteCode);
    }

    @Override
    public String getDescriptionKey() {
        return apCmdSiteCode.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdSiteCode);
    }
}
