/*
 * Builds the EAC part of a hub's system information as a SystemInfoStep. createReport makes a
 * report for the session's device, and fillReport adds parameters to it. Each parameter is given
 * as a parameter id, a constructor or factory for its datagram type, and a report key.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.AperioComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.report.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
/**
 * Reports the EAC settings of a hub; the session must be a ComHubSession or createReport fails
 * with a ClassCastException.
 */
abstract class AbstractEacConfig extends SystemInfoStep {

    @Override
    DeviceInfoReport createReport() {
        return new AperioComHubSystemInformation(((ComHubSession) getSession()).getDevice());
    }

    @Override
    void fillReport(DeviceInfoReport report) {
        // Addressing mode and DIP switch are added only when hasExtendedEacConfig holds, and
        // always ahead of the EAC address, which every hub report gets.
        if (hasExtendedEacConfig()) {
            addParameter(report, ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE,
                    ApCmdEacAddressingMode::create, ApCmdEacAddressingMode.getModeKey());
            addParameter(report, ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE,
                    ApCmdDipSwitchValue::new, ApCmdDipSwitchValue.getDescriptionKey());
        }
        addParameter(report, ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS,
                ComHubEacAddress::new, ComHubEacAddress.getKey());
    }
}
