/*
 * Builds an offline lock's system information in one fixed sequence: main-MCU firmware and
 * hardware first, then the shared lock, version and statistical groups, then the extended lock
 * open time. It finishes with door info, device UTC time and time zone. Door info and time zone
 * are set on the lock object, while UTC time goes into the returned
 * OfflineDeviceSystemInformation.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OfflineDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

public class RetrieveOfflineLockSystemInformationOperation extends
        RetrieveLockSystemInformationOperation<OfflineLock, OfflineLockSession> {

    /**
     * Fixed progress total for offline locks. Unlike the online operations, it does not vary with
     * WDPS or extended-protocol support.
     */
    private static final int TOTAL_PROGRESS = 22;

    @Override
    OfflineDeviceSystemInformation retrieve() throws ServiceException {
        OfflineLock offlineLock = getDeviceSession().getDevice();
        OfflineDeviceSystemInformation deviceInfo = new OfflineDeviceSystemInformation(offlineLock);
        retrieveFirmwareAndHardwareInformation(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, deviceInfo);
        retrieveLockInformation(deviceInfo);
        retrieveVersionsInfo(deviceInfo);
        // Statistics come after the version group here, the same order the online operation uses.
        retrieveStatisticalParameters(deviceInfo);
        retrieveExtendedLockOpenTime(deviceInfo);
        // Each trailing read is wrapped in retrieveParameter with a label. The lambdas write door
        // info and time zone onto the lock, and UTC time onto deviceInfo.
        retrieveParameter(() -> offlineLock.setDoorInfo(getDeviceSession().retrieveDoorInfo()), "Door Info");
        retrieveParameter(() -> deviceInfo.setDeviceUtcTime(getDeviceSession().retrieveDeviceUtcTime()), "UTC Time");
        retrieveParameter(() -> offlineLock.setApCmdTimeZone(getDeviceSession().retrieveTimeZone()), "Time Zone");
        return deviceInfo;
    }

    @Override
    int getTotalProgress() {
        return TOTAL_PROGRESS;
    }

    private void retrieveExtendedLockOpenTime(OfflineDeviceSystemInformation deviceInfo) throws ServiceException {
        retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime::new);
    }
}
