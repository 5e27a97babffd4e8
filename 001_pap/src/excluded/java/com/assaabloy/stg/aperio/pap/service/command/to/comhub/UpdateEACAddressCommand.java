/*
 * Writes a new EAC address to a communication hub through the pairing service. It then records the
 * address on the ComHub model, refreshes the RF interface version and sets the hub's state to the
 * default reboot ping policy. These steps run in sequence, so an exception from the device write
 * leaves the model, version and state untouched.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateEACAddressCommand")
public class UpdateEACAddressCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 3314056441384206716L;

    private final ComHubEacAddress address;

    /**
     * UpdateEnableDipSwitchCommand passes a fixed address here and reuses apply unchanged.
     */
    public UpdateEACAddressCommand(ComHubEacAddress address) {
        this.address = address;
    }

    @Override
    public void apply(PairingService pairingService) {
        ComHub comHub = pairingService.getDevice();
        Logger.debug(() -> "Setting EAC address in " + comHub + " to " + address);
        pairingService.updateParameter(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, address);
        // The model is changed only after updateParameter returns, so it never holds an address
        // the device rejected.
        comHub.setComHubEacAddress(address);
        // Update RF interface version
        pairingService.retrieveRfIfcVersion();
        // Set last, after the version refresh. If retrieveRfIfcVersion throws, the hub's state is
        // left as it was.
        comHub.setState(RebootPingPolicy.DEFAULT);
    }

    @Override
    public String getLabel() {
        return "eac-address.number";
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.<MessageGroup>singletonList(address);
    }

}
