/*
 * Builds the system-information record for an offline lock. retrieve() takes the lock from the
 * device session, wraps it in a new OfflineDeviceSystemInformation and has the subclass fill it in
 * place. Subclasses fill it by calling retrieveCommonOfflineParameters and, where they need them,
 * retrieveVersionAndStatisticalParameters. Door info and time zone are set on the lock object,
 * while UTC time is set on the record.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OfflineDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

public abstract class AbstractRetrieveOfflineLockSystemInformationOperation extends RetrieveLockSystemInformationOperation<OfflineLock, OfflineLockSession> {

    @Override
    OfflineDeviceSystemInformation retrieve() throws ServiceException {
        OfflineLock offlineLock = getDeviceSession().getDevice();
        OfflineDeviceSystemInformation deviceInfo = new OfflineDeviceSystemInformation(offlineLock);
        // The subclass fills this same instance, which is then returned, so the hook returns
        // nothing.
        retrieve(deviceInfo);
        return deviceInfo;
    }

    abstract void retrieve(OfflineDeviceSystemInformation deviceInfo) throws ServiceException;

    void retrieveCommonOfflineParameters(OfflineDeviceSystemInformation deviceInfo) throws ServiceException {
        OfflineLock offlineLock = deviceInfo.getDevice();

        // Lock information is read first, then extended open time, door info, UTC time and time
        // zone, and secure-area parameters last.
        retrieveLockInformation(deviceInfo);

        retrieveExtendedLockOpenTime(deviceInfo);
        // Each read is wrapped in a lambda with a label and passed to retrieveParameter.
        // offlineLock is the same object that the record wraps.
        retrieveParameter(() -> offlineLock.setDoorInfo(getDeviceSession().retrieveDoorInfo()), "Door Info");
        retrieveParameter(() -> deviceInfo.setDeviceUtcTime(getDeviceSession().retrieveDeviceUtcTime()), "UTC Time");
        retrieveParameter(() -> offlineLock.setApCmdTimeZone(getDeviceSession().retrieveTimeZone()), "Time Zone");

        retrieveSecureAreaParameters(deviceInfo);
    }

    void retrieveVersionAndStatisticalParameters(OfflineDeviceSystemInformation deviceInfo) throws ServiceException {
        // The GLU main MCU identifier chooses whose firmware and hardware data are read.
        retrieveFirmwareAndHardwareInformation(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, deviceInfo);
        retrieveVersionsInfo(deviceInfo);
        retrieveStatisticalParameters(deviceInfo);
    }

    private void retrieveExtendedLockOpenTime(OfflineDeviceSystemInformation deviceInfo) throws ServiceException {
        // The helper gets the legacy parameter id and ApCmdExtendedLockOpenTime::new as the
        // factory for the value it reads.
        retrieveAndIgnoreAllErrors(deviceInfo,
                LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME,
                ApCmdExtendedLockOpenTime::new);
    }
}
