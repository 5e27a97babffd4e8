/*
 * Sets the remote unlock time to live on a ComHub, rejecting any hub whose current TTL value is
 * unknown, then sends the new value and stores it in the device model; the title and description
 * are taken from the value itself.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateRemoteUnlockTimeToLiveCommand")
public class UpdateRemoteUnlockTimeToLiveCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateRemoteUnlockTimeToLiveCommand.class);

    /**
     * This field stays unchanged for the command's lifetime and is both the payload sent and the
     * value stored on the hub.
     */
    private final ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive;

    public UpdateRemoteUnlockTimeToLiveCommand(ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive) {
        this.remoteUnlockTimeToLive = remoteUnlockTimeToLive;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        // An unknown current TTL is the only support test used here; such a hub gets an
        // UnknownCommandException and nothing is sent.
        if (comHub.getRemoteUnlockTtl().isUnknown()) {
            throw new UnknownCommandException(comHub + " does not support setting remote unlock TTL", comHub);
        }

        LOGGER.debug("Setting remote unlock TTL in " + comHub + " to " + remoteUnlockTimeToLive);
        // The send comes first, so the model is changed only once the send has returned without
        // throwing.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, remoteUnlockTimeToLive);
        comHubSession.getDevice().setRemoteUnlockTtl(remoteUnlockTimeToLive);
    }

    @Override
    public String getTitleTranslationKey() {
        return remoteUnlockTimeToLive.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The description is a one-element list holding the TTL value, which is itself the
        // ValuePairProvider.
        return Collections.<ValuePairProvider>singletonList(remoteUnlockTimeToLive);
    }
}
