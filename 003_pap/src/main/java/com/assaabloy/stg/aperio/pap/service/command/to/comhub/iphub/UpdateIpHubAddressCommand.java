/*
 * Sends a new IP address to an IP hub, stores it on the IPComHub model and sets the model's reboot
 * configuration to DEFAULT. The address can be given either as ApCmdU8 parts or as a ready
 * ApCmdIpAddress.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateIpHubAddressCommand")
public class UpdateIpHubAddressCommand extends UpdateIpHubCommand {

    private final ApCmdIpAddress ipAddress;

    public UpdateIpHubAddressCommand(ApCmdU8... ipAddress) {
        // The clone gives the new ApCmdIpAddress its own array, so later writes to an array passed
        // by the caller do not reach it. A null array throws NullPointerException here.
        this(new ApCmdIpAddress(ipAddress.clone()));
    }

    public UpdateIpHubAddressCommand(ApCmdIpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        IPComHub comHub = DeviceHelper.castToIPComHub(comHubSession.getDevice());
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ipAddress);
        comHub.setIpAddress(ipAddress);
        // This runs only after the send has returned.
        comHub.setRebootConfiguration(RebootConfiguration.DEFAULT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.ip.hub.ip.address";
    }
}
