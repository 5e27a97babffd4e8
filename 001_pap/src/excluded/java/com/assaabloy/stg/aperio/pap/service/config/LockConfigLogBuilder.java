/*
 * Builds a configuration report for an offline lock from the values a pairing session reports.
 * createEntry wraps the session's device in a report and lets a subclass add version entries, and
 * buildResult returns that report. addConfigEntries then fills the report in a fixed order:
 * metadata, identity, time settings, summary and feature parameters. Each optional parameter is
 * recorded only when the device's RF interface version, and sometimes its OSS, SOAA, SODA or RFID
 * configuration flags, say it applies. addCounters adds diagnostic counters for newer firmware.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OfflineDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import lombok.val;

/**
 * Loader specialised to an offline lock and its session; concrete subclasses decide which version
 * entries go into the report.
 */
public abstract class LockConfigLogBuilder extends DeviceInfoLoader<OfflineLock, LockSession> {

    /**
     * Called by createEntry right after the report is built, so it sees the report's device before
     * any configuration entry is added.
     */
    abstract void addVersionEntries(OfflineDeviceInfoReport log);

    /**
     * Only version entries are added here; configuration entries come from the separate
     * addConfigEntries call.
     */
    OfflineDeviceInfoReport createEntry() {
        OfflineLock device = getSession().getDevice();
        OfflineDeviceInfoReport log = new OfflineDeviceInfoReport(device);
        addVersionEntries(log);
        return log;
    }

    void addConfigEntries(OfflineDeviceInfoReport log) {
        // The device object held by the report is the one the setters below write to, so entries
        // land on the report's device.
        val device = log.getDevice();

        addLogMetadata(log);
        addLockOpenTime(log);
        addLockIdentity(log);

        // Each entry pairs a deferred session read with a label naming what is being read.
        addEntry(()-> device.setSiteCode(getSession().getSiteCode()), "Site Code");
        addEntry(()-> device.setPermanentToggleMode(getSession().getPermanentToggleMode()), "Toggle Mode");

        // UTC time is stored on the report itself, while the neighbouring entries are stored on
        // the device.
        addEntry(()-> log.setUtcTime(getSession().getUtcTime()), "UTC Time");
        addEntry(()-> device.setTimeZone(getSession().getTimeZone()), "Time Zone");

        addDaylightSavingData(device);

        addLogSummary(log);
        addEnabledFeatures(log);

        addHardPower(log);
        addDataRetentionPeriod(log);
        addOnlyOwnAuditTrails(log);
        addMediaAccess(log);
        addMifareSecurity(log);
    }

    private void addLockIdentity(OfflineDeviceInfoReport log) {
        OfflineLock offlineLock = log.getDevice();
        // Extended lock id and groups need both an OSS device and firmware supporting extended
        // SOAA door info; in every other case only basic door info is recorded, so exactly one
        // branch runs.
        if (offlineLock.isOss() && AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(offlineLock.getRfIfcVersion())) {
            addExtendedLockInfo(offlineLock);
        } else {
            addBasicDoorInfo(offlineLock);
        }
    }

    private void addExtendedLockInfo(OfflineLock offlineLock) {
        addEntry(()-> offlineLock.setExtendedSoaaDoorId(getSession().retrieveRfIfcVersion()), "Lock Id");
        addEntry(()-> offlineLock.setExtendedSoaaDoorInfo(getSession().getExtendedSoaaDoorInfo()), "Lock Groups");
    }

    private void addBasicDoorInfo(OfflineLock offlineLock) {
        addEntry(()-> offlineLock.setDoorInfo(getSession().getDoorInfo()), "Door Info");
    }

    private void addLockOpenTime(OfflineDeviceInfoReport log) {
        // Non-OSS devices get no lock open time entry at all.
        if (log.getDevice().isOss()) {
            addParam(log, ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime::new);
        }
    }

    private void addDaylightSavingData(OfflineLock device) {
        // The RF interface version picks one format, so a report holds either basic or extended
        // daylight saving data, never both.
        if (device.getRfIfcVersion().usesBasicDaylightSaving()) {
            addEntry(() -> device.setDaylightSaving(getSession().getDaylightSaving()), "Daylight Saving Data");
        } else {
            addEntry(() -> device.setExtendedDaylightSaving(getSession().getExtendedDaylightSaving()), "Extended Daylight Saving Data");
        }
    }

    private void addEnabledFeatures(OfflineDeviceInfoReport log) {
        // Devices whose firmware cannot write enabled application features get no entry for them.
        if (AperioFeature.ENABLED_APPLICATION_FEATURES_WRITABLE.isSupportedBy(log.getDevice().getRfIfcVersion())) {
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures::new);
        }
    }

    private void addHardPower(OfflineDeviceInfoReport log) {
        if (AperioFeature.HARD_POWER.isSupportedBy(log.getDevice().getRfIfcVersion())) {
            // This parameter is built through the fromCommand factory rather than a constructor
            // reference like the others.
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower::fromCommand);
        }
    }

    private void addDataRetentionPeriod(OfflineDeviceInfoReport log) {
        if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(log.getDevice().getRfIfcVersion())) {
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod::new);
        }
    }

    private void addOnlyOwnAuditTrails(OfflineDeviceInfoReport log) {
        if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(log.getDevice().getRfIfcVersion()) && log.getDevice().isOfflineSodaEnabled()) {
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS, ApCmdExtendedOnlyOwnAuditTrails::new);
        }
    }

    private void addMediaAccess(OfflineDeviceInfoReport log) {
        // Requires both firmware support for intervention media access and an offline SOAA device.
        if (AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(log.getDevice().getRfIfcVersion()) && log.getDevice().isOfflineSoaa()) {
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS, ApCmdExtendedInterventionMediaAccess::new);
        }
    }

    private void addMifareSecurity(OfflineDeviceInfoReport log) {
        // Mifare security is only recorded for classic card setups that the firmware supports.
        if (AperioFeature.MIFARE_SECURITY.isSupportedBy(log.getDevice().getRfIfcVersion()) && isMifareClassic(log.getDevice())) {
            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY, ApCmdExtendedMifareSecurity::new);
        }
    }

    /**
     * True when the device has either of the two classic RFID configuration types; having one of
     * them is enough.
     */
    private boolean isMifareClassic(ExtendedDeviceInfo extendedInfo) {
        return extendedInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_STD_CLASSIC) ||
                extendedInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA);
    }

    public void addCounters(OfflineDeviceInfoReport log) {
        // Uses the parent loader's addConfigEntries, not the version defined in this class.
        super.addConfigEntries(log);
        // Firmware older than the version 35 lock gets no counter entries beyond the parent's
        // entries.
        if (log.getDevice().getRfIfcVersion().isAtLeast(FirmwareFeature2.APCMD_VERSION_35_APERIO_V3_LOCK)) {
            addParams(log,
                    ParamId.APCMD_PARAMID_CNT_AUTH_READINGS,
                    ParamId.APCMD_PARAMID_CNT_READINGS,
                    ParamId.APCMD_PARAMID_CNT_OPERATIONS,
                    ParamId.APCMD_PARAMID_CNT_OPARATIONS_THIS_BATTERY,
                    ParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ,
                    ParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT);
            // Second batch of counters, read in the same run after the first six.
            addParams(log,
                    ParamId.APCMD_PARAMID_CNT_SYS_RESETS,
                    ParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
                    ParamId.APCMD_PARAMID_CNT_UPTIME);
        }
    }


    @Override
    DeviceInfoReport buildResult() {
        return createEntry();
    }
}
