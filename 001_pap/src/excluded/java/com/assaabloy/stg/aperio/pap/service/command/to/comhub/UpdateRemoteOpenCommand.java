/*
 * Configures a ComHub's remote-open setting from one ApCmdRemoteOpen payload. apply takes the hub
 * from the pairing service and checks that it can take the setting: it must speak the Aperio
 * protocol, or its firmware must support version-23 sensor events and it must also have either the
 * Wiegand capability or the Mercury protocol with the multiple-lock capability. A hub that fails
 * the check gets an UnknownCommandException before anything is written. Otherwise the value is
 * written as the CONF_REMOTE_OPEN parameter and only then recorded on the ComHub, so the local
 * model follows the hub.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubProtocol;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateRemoteOpenCommand")
public class UpdateRemoteOpenCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = -6801816281606540481L;

    /**
     * The single payload of this command: it is written to the hub, stored on the ComHub, and
     * returned by describe and getPayloads.
     */
    private final ApCmdRemoteOpen apCmdRemoteOpen;



    public UpdateRemoteOpenCommand(final ApCmdRemoteOpen apCmdRemoteOpen) {
        this.apCmdRemoteOpen = apCmdRemoteOpen;
    }



    @Override
    public void apply(final PairingService pairingService) {
        final ComHub comHub = pairingService.getComHub();
        // The check runs before any write, so an unsupported hub is rejected with its parameters
        // untouched.
        if (!canConfigureRemoteOpen(comHub)) {
            throw new UnknownCommandException("Unable to configure remote unlock for " + comHub + ", with flavour: " + comHub.getFlavour(), comHub);
        }
        Logger.debug(() -> "Setting remote unlock in " + comHub + " to " + this.apCmdRemoteOpen);
        pairingService.writeParameter(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, apCmdRemoteOpen);
        // This is reached only if writeParameter returns without throwing, so a failed write
        // leaves the ComHub's stored remote-open value unchanged.
        comHub.setRemoteOpen(this.apCmdRemoteOpen);
    }



    /**
     * Example: a Mercury hub with multiple-lock capability whose firmware lacks sensor events
     * fails both firmware-gated tests. It is accepted only if it also lists the Aperio protocol.
     */
    private boolean canConfigureRemoteOpen(final ComHub comHub) {
        return supportsMercuryRemoteOpen(comHub)
                || supportsWiegandRemoteOpen(comHub)
                || comHub.hasProtocol(HubProtocol.APCMD_HUB_PROT_APERIO);
    }



    /**
     * Wiegand capability alone is not enough; the firmware must also support version-23 sensor
     * events.
     */
    private boolean supportsWiegandRemoteOpen(final ComHub comHub) {
        return comHub.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)
                && comHub.getFirmwareVersion().supports(FirmwareFeature2.APCMD_VERSION_23_SENSOR_EVENTS);
    }



    private boolean supportsMercuryRemoteOpen(final ComHub comHub) {
        return comHub.hasProtocol(HubProtocol.APCMD_HUB_PROT_MERCURY)
                && comHub.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_MULTIPLE_LOCK)
                && comHub.getFirmwareVersion().supports(FirmwareFeature2.APCMD_VERSION_23_SENSOR_EVENTS);
    }



    @Override
    public String describe() {
        return this.apCmdRemoteOpen.getDescription();
    }


    @Override
    public List<MessageGroup> getPayloads() {
        // The returned list is immutable and holds exactly the one payload.
        return Collections.singletonList(this.apCmdRemoteOpen);
    }

}
