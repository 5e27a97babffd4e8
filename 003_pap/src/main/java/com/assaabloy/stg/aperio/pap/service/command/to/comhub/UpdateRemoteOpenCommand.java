/*
 * Configures remote open on a ComHub. The command first checks the hub's protocol, capability
 * flavour and RF interface version. Only when one of the accepted combinations matches does it
 * send the ApCmdRemoteOpen value over the session and then copy it into the ComHub model. The
 * title and the extended description shown for the command both come from that same value.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XStream writes and reads this command under this alias, so changing it changes the serialized
 * form.
 */
@XStreamAlias("UpdateRemoteOpenCommand")
public class UpdateRemoteOpenCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateRemoteOpenCommand.class);

    private final ApCmdRemoteOpen apCmdRemoteOpen;

    public UpdateRemoteOpenCommand(ApCmdRemoteOpen apCmdRemoteOpen) {
        this.apCmdRemoteOpen = apCmdRemoteOpen;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        // An unsupported hub fails here, before anything is sent, so neither the device nor the
        // model changes.
        if (!comHubSupportsRemoteOpen(comHub)) {
            throw new UnknownCommandException(
                    "Unable to configure remote unlock for " + comHub + ", with flavour: " + comHub.getFlavour(), comHub);
        }
        LOGGER.debug("Setting remote unlock in " + comHub + " to " + apCmdRemoteOpen);
        // The model is updated only after send returns; if send throws, the ComHub keeps its
        // previous remote open value.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, apCmdRemoteOpen);
        comHub.setRemoteOpen(apCmdRemoteOpen);
    }

    private boolean comHubSupportsRemoteOpen(ComHub comHub) {
        // The checks run left to right and stop at the first match. An Aperio-protocol hub passes
        // with no version check. A Wiegand-flavour hub whose RF interface version is not
        // compatible with the sensor events version fails every branch.
        return isAMercuryHubThatSupportsRemoteOpen(comHub)
                || isAWiegandHubThatSupportsRemoteOpen(comHub)
                || comHub.hasProtocol(ApCmdHubProtocol.APCMD_HUB_PROT_APERIO);
    }

    private boolean isAWiegandHubThatSupportsRemoteOpen(ComHub comHub) {
        return comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)
                && comHub.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_23_SENSOR_EVENTS);
    }

    private boolean isAMercuryHubThatSupportsRemoteOpen(ComHub comHub) {
        return comHub.hasProtocol(ApCmdHubProtocol.APCMD_HUB_PROT_MERCURY)
                && comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_MULTIPLE_LOCK)
                && comHub.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_23_SENSOR_EVENTS);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdRemoteOpen.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(apCmdRemoteOpen);
    }

}
