/*
 * Supplies the Aperio-specific parts of the shared COM hub system information retrieval. It
 * creates the information object for the session's device and reads the hub's addressing
 * parameters into it. Each read goes through the inherited retrieve helper, which is given a
 * parameter id and a factory for that parameter's value type.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.AperioComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;

abstract class AbstractRetrieveComHubSystemInformationOperation
    extends RetrieveCommonComHubSystemInformationOperation {

    @Override
    ComHubSystemInformation createComHubDeviceSystemInformation() {
        return new AperioComHubSystemInformation(getDeviceSession().getDevice());
    }

    @Override
    void retrieveFlavourSpecificInformation(
        final ComHubSystemInformation systemInfo
    ) throws ServiceException {
        // Addressing mode and DIP switch value are only read when the GLU RFIF version is supported
        if (isGluRfifVersionSupported()) {
            // The addressing mode is built through a static create method, while the DIP switch
            // value uses a constructor.
            retrieve(systemInfo,
                LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE,
                ApCmdEacAddressingMode::create);
            retrieve(systemInfo,
                LegacyParamId.APCMD_PARAMID_DIP_SWITCH_VALUE,
                ApCmdDipSwitchValue::new);
        }
        // The EAC address is read on every hub, whatever the GLU RFIF version.
        retrieve(systemInfo,
            LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESS,
            ComHubEacAddress::new);
    }

}
