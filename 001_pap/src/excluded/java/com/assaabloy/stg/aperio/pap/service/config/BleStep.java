/*
 * Fills an online lock report for locks that may carry BLE, and tells progress tracking how many
 * steps the collection takes. fillOnlineReport reads the main firmware version, lock state, online
 * parameters and time, then the BLE firmware, lock parameters and extras, and last the PAN ID, BLE
 * MAC address and BLE module version. Each of those last three is read only when the device's
 * firmware version supports it. The step count depends on the reduced and extended flags and on
 * the number of radio channels.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.lock.LockDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OnlineDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleModuleVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
/**
 * Collects the online lock information, including the BLE details when the lock has BLE
 */
public class BleStep extends ParamSettingsBuilder {
    private static final int BLE_STEP_A = 8;
    private static final int BLE_STEP_B = 30;
    private static final int BLE_STEP_C = 3;

    @Override
    protected void fillOnlineReport(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        addOnlineFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, onlineDeviceInfoReport);
        // The report is cast to LockDeviceInfoReport in three places, so a report of any other
        // type fails here with a ClassCastException.
        addLockState((LockDeviceInfoReport) onlineDeviceInfoReport);
        addOnlineParams(onlineDeviceInfoReport);
        addOnlineParam(onlineDeviceInfoReport, ParamId.APCMD_PARAMID_TIME);
        addBleFirmware(onlineDeviceInfoReport);
        addLockParams((LockDeviceInfoReport) onlineDeviceInfoReport);
        addLockExtras((LockDeviceInfoReport) onlineDeviceInfoReport);

        addCurrentPanId(onlineDeviceInfoReport);
        addBleMacAddress(onlineDeviceInfoReport);
        addBleModuleVersion(onlineDeviceInfoReport);
    }

    /**
     * Reads the BLE firmware only when the report says the lock has BLE; otherwise the BLE
     * firmware version stays unset.
     */
    private void addBleFirmware(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        if (onlineDeviceInfoReport.hasBle()) {
            onlineDeviceInfoReport.setBleFirmwareVersion(readFirmwareVersion(ApCmdFwMcuIdentifier.BLE_FIRMWARE));
        }
    }

    private void addBleModuleVersion(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        // Both conditions must hold: the lock has BLE, and its firmware supports reading the
        // module version.
        if (onlineDeviceInfoReport.hasBle() && AperioFeature.BLE_MODULE_VERSION.isSupportedBy(onlineDeviceInfoReport.getDevice().getFirmwareVersion())) {
            addExtendedParam(onlineDeviceInfoReport, ExtendedParamId.EXTENDED_BLE_MODULE_VERSION, ApCmdExtendedBleModuleVersion::new, AperioFeature.BLE_MODULE_VERSION, ApCmdExtendedBleModuleVersion.getParameterName());
        }
    }

    @Override
    int getStepCount() {
        // Reduced runs always count 5; other runs count the base steps plus three per channel, for
        // example 22 + 4 × 3 = 34 for a non-extended run with four channels.
        return isReduced() ? 5 : getBaseStepCount() + getChannelStepCount();
    }

    private int getBaseStepCount() {
        // Extended runs count 30 base steps and all others count 22.
        return isExtended() ? BLE_STEP_B : 22;
    }

    private int getChannelStepCount() {
        return ApCmdChannel.getChannels().size() * BLE_STEP_C;
    }

    private void addCurrentPanId(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        if (AperioFeature.CURRENT_PANID_READABLE.isSupportedBy(onlineDeviceInfoReport.getDevice().getFirmwareVersion())) {
            this.addOptionalParam(onlineDeviceInfoReport, ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId::new, ApCmdPanId.getParameterName());
        }
    }

    private void addBleMacAddress(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        if (onlineDeviceInfoReport.hasBle() &&
                AperioFeature.BLE.isSupportedBy(onlineDeviceInfoReport.getDevice().getFirmwareVersion())) {
            this.addOptionalExtendedParam(onlineDeviceInfoReport, ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS, ApCmdBleMacAddress::new, "mac-address");
        }
    }
}
