/*
 * Retrieves full online-lock system information. It reads the common online parameters, the
 * main-MCU information, the device time, the shared version and statistical groups, and the
 * current PAN id when its feature allows. BLE MAC address and module version are read only for
 * locks with BLE. getTotalProgress sizes the progress total from WDPS, extended-protocol support
 * and the number of valid radio channels.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OnlineLockSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleModuleVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;

public class RetrieveOnlineLockSystemInformationOperation extends AbstractRetrieveOnlineLockSystemInformationOperation {

    /**
     * Extended-protocol locks count eight steps more than the base of 22, which gives 30.
     */
    private static final int EXTRA_PARAMETERS_FOR_V3_LOCK = 8;
    private static final int TOTAL_PROGRESS_V3_LOCK = 22 + EXTRA_PARAMETERS_FOR_V3_LOCK;
    /**
     * Each valid radio channel adds three progress steps.
     */
    private static final int NUMBER_OF_CHANNEL_PARAMETERS = 3;

    @Override
    protected void updateLockDeviceInfo(OnlineLockSystemInformation deviceInfo) throws ServiceException {
        retrieveCommonOnlineLockParameters(deviceInfo);
        retrieveCommonOnlineInformation(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, deviceInfo);
        retrieveTimeStamp(deviceInfo, LegacyParamId.APCMD_PARAMID_TIME);
        retrieveVersionsInfo(deviceInfo);
        retrieveStatisticalParameters(deviceInfo);
        retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId::new, AperioFeature.CURRENT_PANID_READABLE);
        // The BLE values are skipped entirely unless hasBle is true, and even then each one needs
        // its own feature flag.
        if (hasBle(deviceInfo)) {
            retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS, ApCmdBleMacAddress::new, AperioFeature.BLE);
            retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_BLE_MODULE_VERSION, ApCmdExtendedBleModuleVersion::new, AperioFeature.BLE_MODULE_VERSION);
        }
    }

    @Override
    int getTotalProgress() throws ServiceException {
        // WDPS devices report a flat 5. Otherwise the total is the lock total plus three per valid
        // channel: with, say, 16 valid channels, an extended-protocol lock gives 30 + 48 = 78 and
        // a legacy one 22 + 48 = 70.
        return isWdps() ? 5 : getTotalLockProgress() + getNumberOfRadioChannelParameters();
    }

    private int getTotalLockProgress() {
        return isExtendedProtocolSupported() ? TOTAL_PROGRESS_V3_LOCK : 22;
    }

    private int getNumberOfRadioChannelParameters() {
        return ApCmdChannel.getValidChannels().size() * NUMBER_OF_CHANNEL_PARAMETERS;
    }

}
