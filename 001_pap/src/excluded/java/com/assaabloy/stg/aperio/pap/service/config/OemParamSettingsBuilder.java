/*
 * Implements two hooks of AbstractEacConfig for one device variant. The report hook fills a wizard
 * report in a fixed order: device settings, radio settings, the two OEM flash parameters, then EAC
 * settings. The version hook computes a number from the count of known channels.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.wizardreport.WizardReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamA;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamB;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

public class OemParamSettingsBuilder extends AbstractEacConfig {
    private static final int DEFAULT_SLOT_COUNT = 2;

    @Override
    void getAssemblyVersion(WizardReport report) {
        addDeviceSettings(report);
        addRadioSettings(report);
        // Despite its name, this call only adds the OEM flash parameters A and B. It sits between
        // the radio and EAC settings.
        sendSioVersionCommand(report);
        addEacSettings(report);
    }

    private void sendSioVersionCommand(WizardReport report) {

        addParam(report, ParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A, ApCmdEacOemFlashParamA::new);
        addParam(report, ParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B, ApCmdEacOemFlashParamB::new);
    }

    @Override
    int retrieveRfIfcVersion() {
        // The result grows by two for each known channel. For example, with 4 known channels it
        // returns 13 + 4 * 2 = 21.
        return 13 + ApCmdChannel.getKnownChannels().size() * 2;
    }
}
