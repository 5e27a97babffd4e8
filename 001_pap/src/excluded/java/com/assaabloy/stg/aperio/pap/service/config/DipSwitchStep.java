/*
 * Fills a ComHub report with the ComHub firmware and UHF fields, the common settings, the DIP
 * switch value and the per-lock offline detection diagnostics, in that order. The DIP switch read
 * is guarded by a firmware version check. Its failures are logged rather than thrown, so the rest
 * of the report is still filled.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.comhub.DeviceInfoReport;

import org.tinylog.Logger;

/**
 * Adds the DIP switch value when the firmware version supports reading it
 */
public class DipSwitchStep extends AbstractIpConfig {
    private static final int DIP_STEP_ORDER = 2;

    @Override
    void fillExtras(DeviceInfoReport deviceInfoReport) {
        addComHubFields(deviceInfoReport);
        addCommonFields(deviceInfoReport);
        addDipSwitchValue(deviceInfoReport);
        addOfflineDetectionDiagnostics(deviceInfoReport);
    }

    private void addDipSwitchValue(DeviceInfoReport deviceInfoReport) {
        // A read failure of either caught type is logged with its cause and leaves the DIP switch
        // value unset.
        try {
            if (deviceInfoReport.getDevice().getFirmwareVersion().isAtLeast(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER)) {
                deviceInfoReport.getDevice().setDipSwitchValue(new ApCmdDipSwitchValue(readParam(ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE, ApCmdDipSwitchValue.getParameterName())));
            }
        } catch (ServiceException | IllegalArgumentException e) {
            Logger.error(e, () -> "Failed to retrieve parameter: " + ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE);
        }
    }

    @Override
    int getStepCount() {
        // Thirteen fixed steps plus two per channel, for example 13 + 4 × 2 = 21 with four
        // channels.
        return 13 + ApCmdChannel.getChannels().size() * DIP_STEP_ORDER;
    }
}
