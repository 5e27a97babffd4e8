package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareImage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.sync.DeviceSyncState;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Rewrites a hub's main hardware version so that it carries a chosen PCB id, then marks the hub's
 * sync state as DEFAULT. The constructor builds a new ApCmdHwVersion that copies major, minor,
 * revision and the defined and known flags from the given version, taking the PCB id from the
 * image's datagram value. runOnLock sends it as the main hardware version parameter.
 */
@XStreamAlias("UpdateHubPcbIdCommand")
public class UpdateHubPcbIdCommand extends AbstractComHubCommand {
    private final ApCmdHwVersion apCmdHwVersion;

    public UpdateHubPcbIdCommand(final ApCmdHwVersion hubVersionCommand, final FirmwareImage imagePcbID) {
        // Neither argument may be null: the first dereference of a null argument throws
        // NullPointerException.
        apCmdHwVersion = new ApCmdHwVersion(hubVersionCommand.getMajorVersion(),
                                            hubVersionCommand.getMinorVersion(),
                                            imagePcbID.toDatagramValue(),
                                            hubVersionCommand.getRevision(),
                                            hubVersionCommand.isDefined(),
                                            hubVersionCommand.isKnown());
    }

    @Override
    public void runOnLock(ComHubService session) {
        final CommunicationHub hub = session.getDevice();
        Logger.debug(() -> "Switch communication hub " + hub.getName() + " to " + apCmdHwVersion.getPcbId().toString());
        session.setParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, apCmdHwVersion);
        // The sync state is reset only after setParam returns, so a failing send leaves it as it
        // was.
        hub.setSyncState(DeviceSyncState.DEFAULT);
    }

    @Override
    public String getName() {
        return "switch.comhub";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdHwVersion);
    }
}
