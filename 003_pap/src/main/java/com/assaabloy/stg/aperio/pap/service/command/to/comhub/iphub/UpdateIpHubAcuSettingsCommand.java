/*
 * Sends the ACU IP address and the TLS enable setting to an IP hub, storing each on the IPComHub
 * model right after its send, and then sets the model's reboot configuration to DEFAULT. The title
 * is a fixed translation key and the description lists both values.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("UpdateIpHubAcuSettings")
public class UpdateIpHubAcuSettingsCommand extends UpdateIpHubCommand {

    private final ACUSettingsModel acuSettingsModel;

    public UpdateIpHubAcuSettingsCommand(ACUSettingsModel acuSettingsModel) {
        this.acuSettingsModel = acuSettingsModel;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        IPComHub comHub = DeviceHelper.castToIPComHub(comHubSession.getDevice());
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, acuSettingsModel.getAcuIPAddress());
        comHub.setAcuIPAddress(acuSettingsModel.getAcuIPAddress());
        // The address goes first, so if the TLS send throws, the model holds the new address with
        // the previous TLS setting.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE, acuSettingsModel.getEnableTls());
        comHub.setEnableTls(acuSettingsModel.getEnableTls());
        // This is reached only when both sends have returned, so a failed send leaves the reboot
        // configuration as it was.
        comHub.setRebootConfiguration(RebootConfiguration.DEFAULT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.acu.settings";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Arrays.asList gives a fixed-size list whose entries cannot be added or removed.
        return Arrays.<ValuePairProvider>asList(
                acuSettingsModel.getAcuIPAddress(),
                acuSettingsModel.getEnableTls());
    }
}
