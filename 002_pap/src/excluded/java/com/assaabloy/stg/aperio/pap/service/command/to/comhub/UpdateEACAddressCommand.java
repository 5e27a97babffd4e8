/*
 * Writes a new EAC address to a communication hub and mirrors it on the local hub object.
 * runOnLock sends the parameter first, then stores the address on the device, reads the RFIF
 * version and resets the sync state to DEFAULT. If the send throws, the local address and sync
 * state are left unchanged. Subclasses reuse this flow with a fixed address.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.sync.DeviceSyncState;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateEACAddressCommand")
public class UpdateEACAddressCommand extends AbstractComHubCommand {
    private static final long serialVersionUID = 3314056441384206716L;
    /**
     * Not null-checked; it is both the value sent and the command's only dependency.
     */
    private final ComHubEacAddress address;

    public UpdateEACAddressCommand(final ComHubEacAddress address) {
        this.address = address;
    }

    @Override
    public void runOnLock(ComHubService session) {
        final CommunicationHub device = session.getDevice();
        Logger.debug(() -> "Setting EAC address in " + device + " to " + address);
        session.setParam(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, address);
        device.setEacAddress(address);
        session.readRfifVersion();
        device.setSyncState(DeviceSyncState.DEFAULT);
    }

    @Override
    public String getName() {
        return "eac-address.number";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(address);
    }
}
