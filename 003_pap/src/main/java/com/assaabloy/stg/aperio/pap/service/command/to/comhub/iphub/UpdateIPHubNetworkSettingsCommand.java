/*
 * Writes the network mask and default gateway to an IP hub. Each value is sent over the session
 * and then stored on the IPComHub model. After both, the model's reboot configuration is set to
 * DEFAULT. The title is a fixed translation key.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("UpdateIPHubNetworkSettings")
public class UpdateIPHubNetworkSettingsCommand extends UpdateIpHubCommand {

    private final NetworkSettingsModel networkSettingsModel;

    public UpdateIPHubNetworkSettingsCommand(NetworkSettingsModel networkSettingsModel) {
        this.networkSettingsModel = networkSettingsModel;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        // DeviceHelper turns the session device into the IPComHub whose mask and gateway fields
        // are updated below.
        IPComHub comHub = DeviceHelper.castToIPComHub(comHubSession.getDevice());
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_NET_MASK,
                networkSettingsModel.getApCmdNetworkMask());
        comHub.setNetworkMask(networkSettingsModel.getApCmdNetworkMask());
        // The mask is sent and stored before the gateway, so if the gateway send throws, the model
        // already holds the new mask but still the old gateway.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY,
                networkSettingsModel.getApCmdDefaultGateWay());
        comHub.setDefaultGateWay(networkSettingsModel.getApCmdDefaultGateWay());
        // This runs only after both sends succeed, so a failed send leaves the reboot
        // configuration untouched.
        comHub.setRebootConfiguration(RebootConfiguration.DEFAULT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.network.settings";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The description lists the mask and then the gateway, in the order they are sent.
        return Arrays.<ValuePairProvider>asList(
                networkSettingsModel.getApCmdNetworkMask(),
                networkSettingsModel.getApCmdDefaultGateWay());
    }
}
