/*
 * Retrieves the first OSS offline Legic configuration, seeded with ApCmdSoaaLegicCfg.EMPTY, for
 * locks that report OFFLINE_LEGIC_SOAA as configured.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class RfidOssLegicCfgTask extends RetrievalTask<ApCmdSoaaLegicCfg> {
    RfidOssLegicCfgTask() {
        super("RFID OSS Offline Legic configuration",
              ApCmdSoaaLegicCfg.EMPTY,
              OfflineLock::setSoaaLegicCfg,
              LockSession::getSoaaLegicCfg);
    }

    @Override boolean isApplicable(OfflineLock device) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(device.getRfIfcVersion())
                && device.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_LEGIC_SOAA)
                && !FirmwareFeature.LEGIC_SOAA_CONFIGURATION_2.isSupportedBy(device.getRfIfcVersion());
    }
}
