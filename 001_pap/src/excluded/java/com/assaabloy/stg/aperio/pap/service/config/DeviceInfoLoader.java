/*
 * Reads configuration, status, firmware and hardware details from a lock and records them in a
 * DeviceInfoLog, through the entry points loadLockConfig, loadStatusParams, loadDeviceInfo,
 * loadGenericInfo, loadSecureInfo and loadSodaReadyState. Each step reads one parameter through
 * helpers inherited from RetrieveSystemInformationOperation. Many of the reads only happen when a
 * feature is supported by the lock's RF interface version, or when hardware codes already stored
 * in the log allow it. Many failures are logged, or stored as empty values, so one missing
 * parameter does not stop the rest. The log is shared state: later steps read values stored by
 * earlier ones, so the main config info must be loaded before the secure sensors, and the radio
 * hardware version before the LEGIC and SIO assembly checks.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.DeviceInfoLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedGenericInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.SensorFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import java.util.Optional;

import org.tinylog.Logger;

/**
 * Base class that implements specific methods of loading configurations from
 * the Aperio Locks.
 */
abstract class DeviceInfoLoader<L extends ExtendedDeviceInfo, S extends LockSession<L>>
        extends RetrieveSystemInformationOperation<L, S> {

    /**
     * Load Lock Configurations.
     */
    void loadLockConfig(final DeviceInfoLog<L> info) {
        // The device record is taken from the log once and used for the RF interface version and
        // for the channel mask, location and flag setters below. The values themselves are queried
        // from getDevice().
        final ExtendedDeviceInfo device = info.getDevice();

        // Must run before loadSecureSensors at the end, because hasSecureSensors decides from the
        // main config entry that this step stores.
        loadMainConfigInfo(info);
        loadUhfShortAddress(info);

        readParamIgnoringErrors(info, ApCmdParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm::new);
        readParamIgnoringErrors(info, ApCmdParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd::create);

        // The RF interface version decides both whether RFID configurations are read at all and
        // which parser reads them.
        loadRfidConfigurations(info, device.getRfIfcVersion());

        // Each direct device query is wrapped in tryLoad together with a label that names the
        // value being loaded.
        tryLoad(() -> device.setChannelMask(getDevice().getChannelMask()), "Channel Mask");
        tryLoad(() -> device.setPhyLocation(getDevice().getPhysicalLocation()), "Physical Location");
        // readParameterOrFail runs inside the lambda, so anything it throws reaches tryLoad under
        // the Locking Parameters label. The raw reply is combined with the RF interface version to
        // build ApCmdParamLocking.
        tryLoad(() -> info.putValue(
                ApCmdParamId.APCMD_PARAMID_CONF_LOCKING,
                new ApCmdParamLocking(
                        readParameterOrFail(ApCmdParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.titleKey()),
                        device.getRfIfcVersion())), "Locking Parameters");

        readParamIfSupported(info, ExtendedParamId.EXTENDED_CONF_BATTERY, ApCmdExtendedConfBattery::new,
                AperioFeature.CONF_BATTERY, ApCmdExtendedConfBattery.titleKey());
        
        tryLoad(() -> device.setFlags(getDevice().getStatusFlags()), "Status Bits");
        // Last step, because it depends on the main config entry stored by loadMainConfigInfo at
        // the start.
        loadSecureSensors(info);
    }

    /**
     * Load Status parameters from the lock.
     */
    void loadStatusParams(final DeviceInfoLog<L> info) {
        // The three energy parameters are requested together, with no feature gate.
        readParams(info, ApCmdParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT,
                ApCmdParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE, ApCmdParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT);
        // The failed authorization count is gated by a firmware version feature rather than by an
        // AperioFeature.
        readParamIfVersion(info, ApCmdParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS, ApCmdCountFailedAuthorizations::new,
                FirmwareFeature2.APCMD_VERSION_36_V3_DEBUG_LOG,
                ApCmdCountFailedAuthorizations.getDescriptionKey());

        // Plain voltage and voltage with power source are separate extended parameters, and each
        // is requested only when its own feature is supported.
        readParamIfSupported(info, ExtendedParamId.EXTENDED_STATUS_VOLTAGE, ApCmdExtendedStatusVoltage::new,
                AperioFeature.STATUS_VOLTAGE, ApCmdParamSimplifiedKeyPadCfg.getConfigKeyName()); 
        readParamIfSupported(info, ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC,
                ApCmdExtendedStatusVoltageWithSource::new, AperioFeature.STATUS_VOLTAGE_WITH_POWER_SOURCE,
                ApCmdParamSimplifiedKeyPadCfg.getConfigKeyName()); 
    }

    /**
     * Load device fields. Basically the firmwares installed on the device and
     * some data and structure setup.
     */
    void loadDeviceInfo(final DeviceInfoLog<L> info) {
        // Runs first because isExtendedHardware, used by the SIO assembly and LEGIC steps below,
        // reads the extended radio hardware version from the log.
        loadRadioHwVersion(info);
        readParamIgnoringErrors(info, ApCmdParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, ApCmdSioVersion::new);
        // The SIO assembly version and the LEGIC versions depend on the same isExtendedHardware
        // test with opposite outcomes, so a device gets at most one of them.
        loadSioAssemblyVersion(info);
        readTimeStamp(info, ApCmdParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
        readTimeStamp(info, ApCmdParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE);
        loadGluUhfFirmware(info);
        loadPowerMcuVersion(info);
        loadLegicVersionsIfExtended(info);
        loadGluSdrFirmware(info);
        loadPowerModuleType(info);
    }

    /**
     * Reads the SIO assembly version only for hardware that isExtendedHardware rejects, and only
     * if the SE assemblies feature is supported.
     */
    private void loadSioAssemblyVersion(final DeviceInfoLog<L> info) {
        if (!isExtendedHardware(info)) {
            readParamIfSupported(info, ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION,
                    ApCmdExtendedSioAssemblyVersion::new, AperioFeature.SE_ASSEMBLIES_VERSION,
                    ApCmdExtendedSioAssemblyVersion.getTitle());
        }
    }

    /**
     * The result is stored through writeFirmware. A ServiceException or IllegalArgumentException
     * is logged at error level and loading continues with the next step.
     */
    private void loadGluSdrFirmware(final DeviceInfoLog<L> messages) {
        try {
            messages.writeFirmware(
                    readParameter(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR));
        } catch (final ServiceException | IllegalArgumentException ex) {
            Logger.error(ex, () -> "Lock doesn't respond to get request for parameter: " + ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR);
        }
    }

    /**
     * Same failure handling as loadGluSdrFirmware, but the value is stored through
     * putFirmwareVersion together with its identifier, and failures are logged only at info level.
     */
    private void loadGluUhfFirmware(final DeviceInfoLog<L> messages) {
        try {
            messages.putFirmwareVersion(
                    readParameter(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF),
                    ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF);
        } catch (final ServiceException | IllegalArgumentException ex) {
                Logger.info(ex, () -> "Failed to retrieve " + ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF);
        }
    }

    /**
     * Loads the extended generic info.
     */
    void loadGenericInfo(final DeviceInfoLog<L> info) {
        readParamIfSupported(info, ExtendedParamId.EXTENDED_GENERIC_INFO, ApCmdExtendedGenericInfo::new,
                AperioFeature.GENERIC_INFO, ApCmdParamSimplifiedKeyPadCfg.getConfigKeyName()); 
    }

    /**
     * Does nothing unless isPowerModuleSupported is true. After readParamAll for the module type,
     * the outcome is checked through the device's getHeartbeatConfig Optional: a present value is
     * logged with its code, and an empty one is logged as not supported.
     */
    void loadPowerModuleType(final DeviceInfoLog<L> info) {
        if (isPowerModuleSupported()) {
            readParamAll(info, ExtendedParamId.EXTENDED_POWER_MODULE_TYPE, PowerModuleType::fromCommand,
                    PowerModuleType.getTitle());
            final Optional<PowerModuleType> powerModuleTypeOptional =
                    info.getDevice().getHeartbeatConfig();
            if (powerModuleTypeOptional.isPresent()) {
                final PowerModuleType powerModuleType = powerModuleTypeOptional.get();
                Logger.info(
                        () -> "Retrieved Power module type: " + powerModuleType + ". the code is " + powerModuleType.getCode39() + " in device " + info.getDevice().getDescription());
            } else {
                Logger.info(() -> "Power module type is not supported in device " + info.getDevice().getDescription());
            }
        }
    }

    /**
     * Loads the secure info of the Glu.
     */
    void loadSecureInfo(final DeviceInfoLog<L> info) {
        // The four reads run in this order. An UnknownCommandException from any of them skips the
        // remaining reads and is only logged at info level.
        try {
            readParam(info, ApCmdParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE, ApCmdTimeStamp::new);
            readParam(info, ApCmdParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE, ApCmdCalibValues::new);
            loadSecureMcuFirmware(info);
            loadSecureHwVersion(info);

        } catch (final UnknownCommandException unknown) {
                Logger.info(()->"The device does not support secure are");
        }
    }

    /**
     * An unknown command is rethrown so that loadSecureInfo stops the whole secure read. Any other
     * ServiceException instead stores an empty string under the secure firmware version parameter,
     * so the entry still exists.
     */
    private void loadSecureMcuFirmware(final DeviceInfoLog<L> info) throws UnknownCommandException {
        try {
            info.writeSecure(readParameter(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC));
        } catch (final UnknownCommandException unknown) {
            throw unknown;
        } catch (final ServiceException ex) {
            info.putValue(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC.getFirmwareVersionParam(), "");
        }
    }

    private void loadUhfShortAddress(final DeviceInfoLog<L> info) {
        readParamIfSupported(info, ApCmdParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, ApCmdUhfCurrentShortAddress::new,
                AperioFeature.UHF_CURRENT_SHORT_ADDRESS, ApCmdUhfCurrentShortAddress.getTitleKey());
    }

    /**
     * When main config is supported, a failed read stores an empty string instead of an
     * ApCmdMainConfigInfo. This is why hasSecureSensors checks the stored type before casting.
     */
    private void loadMainConfigInfo(final DeviceInfoLog<L> info) {
        if (isMainConfigSupported()) {
            try {
                final ReadAperioCommand aperioCommand = readCommand(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO);
                info.putValue(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO, new ApCmdMainConfigInfo(aperioCommand));
            } catch (final ServiceException | IllegalArgumentException ex) {
                info.putValue(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO, "");
            }
        }
    }

    private void loadLegicVersionsIfExtended(final DeviceInfoLog<L> info) {
        if (isExtendedHardware(info)) {
            loadLegicVersions(info);
        }
    }

    /**
     * True for main and radio PCB combinations that support LEGIC.
     */
    protected boolean isExtendedHardware(final DeviceInfoLog<L> info) {
        // Example: main code MAIN_PCB_E100_V3_LEGIC gives true whatever the radio is.
        // MAIN_PCB_C100_V3 gives true only with a radio entry coded UHF_PCB_C100_V3_LEGIC. With no
        // main hardware entry in the log, the answer is false.
        if (info.hasParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION)) {
            final BaseExtendedHwVersion mainHw = info.getParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION);
            return isMainPcbE100V3Legic(mainHw) || isC100V3WithUhfLegic(info, mainHw);
        }
        return false;
    }

    private boolean isMainPcbE100V3Legic(final BaseExtendedHwVersion mainHw) {
        return mainHw.getCode() == ExtendedDeviceType.MAIN_PCB_E100_V3_LEGIC;
    }

    /**
     * Checks whether a C100 V3 main PCB is combined with a LEGIC capable UHF
     * radio PCB.
     */
    private boolean isC100V3WithUhfLegic(final DeviceInfoLog<L> info, final BaseExtendedHwVersion mainHw) {
        // The main code and the presence of the radio entry are both checked before the radio code
        // is read, so a missing radio version yields false rather than a lookup on an absent
        // entry.
        if (mainHw.getCode() == ExtendedDeviceType.MAIN_PCB_C100_V3) {
            if (info.hasParam(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION)) {
                final BaseExtendedHwVersion radioHw = info.getParam(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION);
                return radioHw.getCode() == ExtendedDeviceType.UHF_PCB_C100_V3_LEGIC;
            }
        }
        return false;
    }

    /**
     * Devices that support the power module use the extended radio hardware id and parser; all
     * others use the older id and ApCmdHwVersion. Each branch logs the value under the same id it
     * stored it with. Only the extended id is the one isC100V3WithUhfLegic looks up.
     */
    public void loadRadioHwVersion(final DeviceInfoLog<L> info) {
        if (isPowerModuleSupported()) {
            readParamAll(info, ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION, ApCmdExtendedHwVersion::new, "");
            logExtendedHwVersion(info.getDevice(),
                    info.getParam(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION),
                    ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION);
        } else {
            readParamAll(info, ApCmdParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION, ApCmdHwVersion::new, "");
            logHwVersion(info.getDevice(),
                    info.getParam(ApCmdParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION),
                    ApCmdParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION);
        }
    }

    /**
     * Uses the same split as loadRadioHwVersion, but with readParam, and the method declares
     * UnknownCommandException so that it can reach loadSecureInfo.
     */
    private void loadSecureHwVersion(final DeviceInfoLog<L> info) throws UnknownCommandException {
        if (isPowerModuleSupported()) {
            readParam(info, ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, ApCmdExtendedSecureHwVersion::new);
            logExtendedHwVersion(info.getDevice(),
                    info.getParam(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION),
                    ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION);
        } else {
            readParam(info, ApCmdParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION, ApCmdSecHwVersion::new);
            logHwVersion(info.getDevice(),
                    info.getParam(ApCmdParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION),
                    ApCmdParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION);
        }
    }

    private void loadPowerMcuVersion(final DeviceInfoLog<L> info) {
        // The read runs inside the lambda handed to tryLoadLabelled, together with the label Power
        // MCU Firmware Version, and its result is stored through writeVersion.
        tryLoadLabelled(() -> info.writeVersion(readParameter(ApCmdFwMcuIdentifier.POWER_MCU)),
                "Power MCU Firmware Version");
    }

    protected void loadSodaReadyState(final DeviceInfoLog<L> info) {
        // The soda ready state is checked only when the RF interface version supports KCV
        // verification and offline SODA is enabled in the RFID configurations. A ServiceException
        // from checkAllKcv is logged as a warning, and the retrieval status is then not set.
        if (AperioFeature.VERIFY_KCV.isSupportedBy(info.getDevice().getRfIfcVersion()) && hasRfidConfigurations(info)) {
            try {
                ((ExtendedDevice) info.getDevice()).setRetrievalStatus(getDevice().checkAllKcv());
            } catch (final ServiceException ex) {
                Logger.warn(ex,"Unable to retrieve Soda Ready State from " + info.getDevice() + " : ");
            }
        }
    }

    private boolean hasRfidConfigurations(final DeviceInfoLog<L> info) {
        // Casts the log's device to ExtendedDevice and its RFID configuration parameter to
        // ApCmdExtendedRfidConfigurations, so both must have those types when this runs.
        return ((ExtendedDevice) info.getDevice())
                .isOfflineSodaEnabledIn((ApCmdExtendedRfidConfigurations) info.getDevice()
                        .getParam(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS));
    }

    private void loadSecureSensors(final DeviceInfoLog<L> info) {
        // The eight secure sensor slots are read in order, and only when the main config
        // advertises sensors on the secure area.
        if (hasSecureSensors(info)) {
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_2_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_3_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_4_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_5_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_6_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_7_CONF);
            loadSecureSensor(info, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_8_CONF);
        }
    }

    private void loadSecureSensor(final DeviceInfoLog<L> info,
                                  final ParamId parameterId) {
        // Every slot uses readParamLocked with the same parser and title; slots differ only in the
        // parameter id.
        readParamLocked(info, parameterId, ApCmdConfSecureSensor::new, ApCmdConfSecureSensor.getTitle());
    }

    boolean hasSecureSensors(final DeviceInfoLog<L> info) {
        // The instanceof check rejects the empty-string placeholder that loadMainConfigInfo stores
        // on failure. After that, either the main feature SENSORS_ON_SECURE_AREA or the sensor
        // feature SF_SENSORS_ON_SECURE_AREA is enough to return true.
        return info.hasParam(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)
                && info.<Object>getParam(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO) instanceof ApCmdMainConfigInfo
                && (info.<ApCmdMainConfigInfo>getParam(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)
                        .getMainFeatures()
                        .contains(ApCmdFeature.SENSORS_ON_SECURE_AREA)
                || info.<ApCmdMainConfigInfo>getParam(ApCmdParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)
                        .getSensorFeatures()
                        .contains(SensorFeature.SF_SENSORS_ON_SECURE_AREA));
    }

    private void loadRfidConfigurations(final DeviceInfoLog<L> info, final ApCmdRfIfcVersion rfIfcVersion) {
        // Nothing is read unless the RF interface version supports reporting RFID technologies. If
        // it also supports IO_PROX, the HID IO Prox parser is used; otherwise the standard one is
        // used. Both store under the same id.
        if (AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(rfIfcVersion)) {
            if (AperioFeature.IO_PROX.isSupportedBy(rfIfcVersion)) {
                readParamLocked(info, ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS,
                        ApCmdExtendedRfidConfigurations::parseHidIoProx, ApCmdExtendedRfidConfigurations.getName());
            } else {
                readParamLocked(info, ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS,
                        ApCmdExtendedRfidConfigurations::parseStandard, ApCmdExtendedRfidConfigurations.getName());
            }
        }

    }

    private void loadLegicVersions(final DeviceInfoLog<L> info) {
        // Each LEGIC version parameter is gated by its own feature flag, and both share the title
        // from ApCmdLegicVersion.
        readParamIfSupported(info, ExtendedParamId.EXTENDED_LEGIC_VERSIONS, ApCmdLegicVersion::new,
                AperioFeature.LEGIC_CHIP_VERSION, ApCmdLegicVersion.getTitle());
        readParamIfSupported(info, ExtendedParamId.EXTENDED_LEGIC_VERSIONS_2, ApCmdLegicVersion2::new,
                AperioFeature.LEGIC_CHIP_VERSION_2, ApCmdLegicVersion.getTitle());
    }

}
