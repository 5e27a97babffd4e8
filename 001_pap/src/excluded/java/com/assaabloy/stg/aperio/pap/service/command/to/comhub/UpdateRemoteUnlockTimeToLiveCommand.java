/*
 * Sets how long a remote unlock stays valid on a ComHub. apply takes the hub from the pairing
 * service and proceeds only when the hub's mode is not restricted and the hub lacks the Wiegand
 * capability. In that case it writes the value as the CONF_REMOTE_UNLOCK_TIME_TO_LIVE parameter
 * and then records it on the ComHub. Any other hub gets an UnknownCommandException and nothing is
 * written.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateRemoteUnlockTimeToLiveCommand")
public class UpdateRemoteUnlockTimeToLiveCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 1533498492164770480L;

    private final ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive;



    public UpdateRemoteUnlockTimeToLiveCommand(final ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive) {
        this.remoteUnlockTimeToLive = remoteUnlockTimeToLive;
    }



    @Override
    public void apply(PairingService pairingService) {
        final ComHub comHub = pairingService.getComHub();
        // Both conditions must hold. A restricted hub, or an unrestricted hub with the Wiegand
        // capability, goes to the else branch and throws.
        if (!comHub.getMode().isRestricted() && !comHub.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)) {
            Logger.debug(() -> "Setting remote unlock TTL in " + comHub + " to " + this.remoteUnlockTimeToLive);
            pairingService.writeParameter(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, remoteUnlockTimeToLive);
            // This runs only after writeParameter returns, so a failed write leaves the stored TTL
            // unchanged.
            pairingService.getComHub().setRemoteUnlockTimeToLive(this.remoteUnlockTimeToLive);
        } else {
            throw new UnknownCommandException(comHub + " does not support setting remote unlock TTL", comHub);
        }
    }



    @Override
    public String describe() {
        return this.remoteUnlockTimeToLive.getDescription();
    }



    @Override
    public List<MessageGroup> getPayloads() {
        // The returned list is immutable and holds exactly the one payload.
        return Collections.singletonList(this.remoteUnlockTimeToLive);
    }

}
