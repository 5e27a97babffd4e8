/*
 * Gathers a lock's system information over its session and stores it in a
 * LockDeviceSystemInformation, either as decoded parameters keyed by parameter id or as values set
 * directly on the device. Concrete operations call the three package-level groups:
 * retrieveLockInformation, retrieveVersionsInfo and retrieveStatisticalParameters. Each group
 * issues a fixed sequence of requests, and many of them depend on the RFIF version, on
 * extended-protocol support or on an Aperio feature flag. The steps share state only through
 * deviceInfo, so order matters: the Legic check reads hardware versions that earlier steps stored
 * there. A missing low-frequency firmware answer or an unsupported secure area is logged and
 * skipped, and the run carries on.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.LockDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses choose which of the groups below to run and in what order. The type parameters bind
 * the session to the same lock type that deviceInfo holds.
 */
abstract class RetrieveLockSystemInformationOperation<LockType extends Lock<?>, LockSessionType extends LockSession<LockType>>
        extends RetrieveSystemInformationOperation<LockType, LockSessionType> {

    /**
     * Used only for info-level notes when an optional part of the lock does not answer. Each call
     * is guarded by isInfoEnabled, so the message string is built only when it will actually be
     * written.
     */
    private static final Log LOGGER = LogFactory.getLog(RetrieveLockSystemInformationOperation.class);

    /**
     * Main configuration info is requested only when isGluRfifVersionSupported holds. The later
     * calls always run, and any feature checks are left to the helper they go through.
     */
    void retrieveLockInformation(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        if (isGluRfifVersionSupported()) {
            retrieve(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO, ApCmdMainConfigInfo::new);
        }
        retrieveUhfShortAddress(deviceInfo);
        retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm::new);
        retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd::create);
        retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations::new, AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES);
        // Channel mask, physical location and status bits are written onto the device object
        // itself, not added to deviceInfo as keyed parameters.
        deviceInfo.getDevice().setChannelMask(getDeviceSession().retrieveChannelMask());
        deviceInfo.getDevice().setPhysicalLocation(getDeviceSession().retrievePhysicalLocation());
        // The raw locking value is decoded with the RFIF version the device holds at this moment,
        // so that version must be set on the device before this method runs. The decoded result is
        // stored under the same CONF_LOCKING id it was read from.
        deviceInfo.add(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, new ApCmdParamLocking(retrieve(LegacyParamId.APCMD_PARAMID_CONF_LOCKING), deviceInfo.getDevice().getRfifVersion()));
        deviceInfo.getDevice().setStatusBits(getDeviceSession().retrieveStatusBits());
    }

    /**
     * The three energy values are requested as 32-bit parameters. The failed-authorization counter
     * is requested only on RFIF versions compatible with APCMD_VERSION_36_V3_DEBUG_LOG. Each
     * status-voltage variant depends on its own Aperio feature, so a lock can yield neither, one
     * or both of them.
     */
    void retrieveStatisticalParameters(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        retrieveU32Parameters(deviceInfo,
                LegacyParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT,
                LegacyParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE,
                LegacyParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT);
        retrieveV3ParameterIfRfifVersionCompatible(deviceInfo, LegacyParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS, ApCmdCountFailedAuthorizations::new, ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG);
        retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_STATUS_VOLTAGE, ApCmdExtendedStatusVoltage::new, AperioFeature.STATUS_VOLTAGE);
        retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC, ApCmdExtendedStatusVoltageWithSource::new, AperioFeature.STATUS_VOLTAGE_WITH_POWER_SOURCE);
    }

    /**
     * Radio firmware is read from the GLU UHF MCU and low-frequency firmware from the GLU SDR MCU.
     * The power module type is requested last, after the optional SDR read has either succeeded or
     * been logged.
     */
    void retrieveVersionsInfo(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, ApCmdSioVersion::new);
        retrieveTimeStamp(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
        retrieveTimeStamp(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE);
        deviceInfo.setRadioFirmwareVersion(retrieveFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF));
        retrieveRadioHwVersion(deviceInfo);
        retrieveSecureAreaParameters(deviceInfo);
        retrievePowerFirmwareVersion(deviceInfo);
        // The Legic check reads the extended main and radio hardware versions from deviceInfo, so
        // those values must be stored before this call.
        retrieveLegicChipVersion(deviceInfo);
        // If the lock does not answer the SDR firmware request, only the low-frequency version is
        // left unset. Any ServiceException here is logged, and the power module type is still
        // requested afterwards.
        try {
            deviceInfo.setLowFrequencyFwVersion(retrieveFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR));
        } catch (ServiceException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Lock doesn't respond to get request for parameter: " + ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR, e);
            }
        }
        retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_POWER_MODULE_TYPE, PowerModuleType::fromCommand);
    }

    private void retrieveUhfShortAddress(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, ApCmdUhfCurrentShortAddress::new, AperioFeature.UHF_CURRENT_SHORT_ADDRESS);
    }

    /**
     * Only LEGIC hardware (a main PCB E100 V3 Legic, or a main PCB C100 V3 with a UHF PCB C100 V3
     * Legic) is asked for Legic versions, and only when the extended hardware versions were
     * retrieved earlier; other hardware is asked for its SE assemblies version.
     */
    private void retrieveLegicChipVersion(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        // A null result means no extended main hardware version was stored, and it matches neither
        // Legic identity, so such locks take the SE assemblies branch.
        PcbIdentity mainPcb = getPcbIdentity(deviceInfo, ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION);
        // && binds tighter than ||, so the test reads: E100 V3 Legic, or C100 V3 together with a
        // UHF C100 V3 Legic radio. For example, a C100 V3 main board whose radio identity is null,
        // because only the legacy radio version was read, falls through to the else branch.
        if (mainPcb == PcbIdentity.MAIN_PCB_E100_V3_LEGIC || mainPcb == PcbIdentity.MAIN_PCB_C100_V3
                && getPcbIdentity(deviceInfo, ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION) == PcbIdentity.UHF_PCB_C100_V3_LEGIC) {
            retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_LEGIC_VERSIONS, ApCmdLegicVersion::new, AperioFeature.LEGIC_CHIP_VERSION);
            retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_LEGIC_VERSIONS_2, ApCmdLegicVersion2::new, AperioFeature.LEGIC_CHIP_VERSION_2);
        } else {
            retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION, ApCmdExtendedSioAssemblyVersion::new, AperioFeature.SE_ASSEMBLIES_VERSION);
        }
    }

    /**
     * The cast assumes every value stored under this id is a BaseExtendedHwVersion; null when none
     * was retrieved.
     */
    private PcbIdentity getPcbIdentity(LockDeviceSystemInformation<LockType> deviceInfo, ParamId hwVersionParamId) {
        return deviceInfo.isPresent(hwVersionParamId) ? ((BaseExtendedHwVersion) deviceInfo.get(hwVersionParamId)).getPcbIdentity() : null;
    }

    /**
     * The branch taken decides what the Legic check can see. Only the extended branch stores
     * EXTENDED_INFO_RADIO_HW_VERSION, which getPcbIdentity reads; the legacy branch leaves that id
     * absent.
     */
    private void retrieveRadioHwVersion(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        if (isExtendedProtocolSupported()) {
            retrieve(deviceInfo, ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION, ApCmdExtendedHwVersion::new);
        } else {
            retrieve(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION, ApCmdHwVersion::new);
        }
    }

    /**
     * The four secure-area reads share one try block, so an UnknownCommandException from any of
     * them skips all the reads after it. For example, if the production date request is refused,
     * the calibration values, secure firmware and secure hardware version are all left out.
     * Exceptions not caught here propagate to the caller.
     */
    void retrieveSecureAreaParameters(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        try {
            retrieveTimeStamp(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE);
            retrieve(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE, ApCmdCalibValues::new);
            deviceInfo.setSecureFirmwareVersion(retrieveFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC));
            retrieveSecureHwVersion(deviceInfo);
        } catch (UnknownCommandException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("The device does not support secure area.", e);
            }
        }
    }

    /**
     * Mirrors retrieveRadioHwVersion: extended-protocol support decides between the extended and
     * the legacy secure hardware version, and each is stored under its own id.
     */
    private void retrieveSecureHwVersion(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        if (isExtendedProtocolSupported()) {
            retrieve(deviceInfo, ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, ApCmdExtendedSecureHwVersion::new);
        } else {
            retrieve(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION, ApCmdSecHwVersion::new);
        }
    }

    /**
     * Goes through retrieveV3Parameter with a label. By contrast, the SDR firmware read relies on
     * an explicit catch in retrieveVersionsInfo.
     */
    private void retrievePowerFirmwareVersion(LockDeviceSystemInformation<LockType> deviceInfo) throws ServiceException {
        retrieveV3Parameter(() -> deviceInfo.setPowerFwVersion(retrieveFirmwareVersion(ApCmdFwMcuIdentifier.POWER_MCU)), "Power MCU Firmware Version");
    }
}
