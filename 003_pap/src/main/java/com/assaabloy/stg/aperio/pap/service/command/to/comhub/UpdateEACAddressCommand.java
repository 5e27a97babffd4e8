/*
 * Writes a new EAC address to the hub and then mirrors it on the local hub device. Because the
 * value is sent to the hub first, a failing send throws before the local device or the paired
 * locks are touched. The command is serialized by XStream under the alias
 * "UpdateEACAddressCommand", and UpdateEnableDipSwitchCommand extends it with a fixed address.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateEACAddressCommand")
public class UpdateEACAddressCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateEACAddressCommand.class);

    /**
     * The address is both the value sent to the hub and the single entry of the extended
     * description, since ComHubEacAddress also serves as a ValuePairProvider.
     */
    private final ComHubEacAddress address;

    public UpdateEACAddressCommand(ComHubEacAddress address) {
        this.address = address;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        LOGGER.debug("Setting EAC address in " + comHub + " to " + this.address);
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, this.address);
        // The local device is updated only after send has returned without an exception, so it
        // never holds an address the hub did not accept.
        comHub.setEacAddress(this.address);
        // After the hub's EAC address changes, the paired locks are refreshed through the session.
        comHubSession.updatePairedLocks();
    }

    @Override
    public String getTitleTranslationKey() {
        return "eac-address.number";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The description is a one-element immutable list that holds the address itself.
        return Collections.<ValuePairProvider>singletonList(address);
    }

}
