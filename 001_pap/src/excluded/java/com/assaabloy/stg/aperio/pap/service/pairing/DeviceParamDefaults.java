package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.main.InhouseLogPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Map;

/**
 * Builds the default values a paired device is given, and the fixed read replies used for hardware
 * version parameters. Every method is static and keeps no state.
 */
public class DeviceParamDefaults
{
    /**
     * Secure element types get the SIO version and PSB plus main application types get the
     * bootloader default. Any other type gets a zeroed firmware version.
     */
    public static Version selectFirmwareVersion(final ApCmdFwMcuIdentifier type) {
        if (type.isSecureElement()) {
            return defaultFirmwareVersion();
        }
        else if (type.isPsbAndMainApplication()) {
            return ApCmdBootloaderVersion.DEFAULT_VERSION;
        }
        else {
            return new FirmwareVersion(new ApCmdU16(0L), ApCmdU8.UNKNOWN, ApCmdU8.INITIAL, new ApCmdU16(0L), ApCmdU8.UNKNOWN);
        }
    }
    
    public static Version defaultFirmwareVersion() {
        return new ApCmdSioVersion(ApCmdU8.INITIAL, ApCmdU8.UNKNOWN, 0L);
    }
    
    public static UpdateCommandResult forUpdateCommand(final UpdateCommand command) {
        return UpdateCommandResult.success(command);
    }
    
    /**
     * All four entries are overwritten if the map already holds them. The radio and main hardware
     * versions share the same payload bytes.
     */
    public static void putHwVersionReadCommands(final Map<ParamId2, ReadAperioCommand> params) throws ServiceException{
        params.put(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION, new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("00123456780002124488"))));
        params.put(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("00123456780002124488"))));
        params.put(ParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION, new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("00000000"))));
        params.put(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("01ABCD1234000A000000"))));
    }
    
    /**
     * Each call overwrites any existing entry for these ids, so values set earlier are lost. The
     * production date takes the clock time at the moment of the call, so two calls give different
     * maps.
     */
    public static void putDefaultParams(final Map<ParamId2, ApCmdDataType> params) {
        // Both numbers pass through ApCmdU16, so they are meant to fit in 16 bits.
        params.put(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO, new ApCmdMainConfigInfo(new ApCmdU16(1L), new ApCmdU16(514L)));
        params.put(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, new ApCmdUhfCurrentShortAddress(new ApCmdU16(1L)));
        params.put(ParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.DEFAULT);
        params.put(ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.APCMD_READIND_LED);
        params.put(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations.createAllSupported());
        params.put(ParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.DEFAULT);
        params.put(ExtendedParamId.EXTENDED_CONF_BATTERY, ApCmdExtendedConfBattery.defaultConfig());
        params.put(ParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE, new ApCmdTimeStamp(ApCmdTimeStamp.now()));
        params.put(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, new ApCmdEnabledApplicationFeatures(0L));
        params.put(ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower.DISABLED);
        params.put(ExtendedParamId.EXTENDED_CONF_IGNORE_REX, ExtendedConfIgnoreRex.DISABLED);
        // The retention period is 10, with the flag left at its default.
        params.put(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, new ApCmdExtendedDataRetentionPeriod(ApCmdBoolean.DEFAULT, new ApCmdU16(10L)));
        // The three calibration values fall in order, 3000 > 2800 > 2500.
        params.put(ParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE, new ApCmdCalibValues(new ApCmdU16(3000L), new ApCmdU16(2800L), new ApCmdU16(2500L)));
        // All eight secure sensor slots get their own createDefault() value.
        params.put(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, new ApCmdConfSensorEvents(ApCmdConfSensorEvents.defaultMode, ApCmdConfSensorEvents.defaultUnlockTimeThreshold));
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_2_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_3_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_4_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_5_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_6_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_7_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_8_CONF, ApCmdConfSecureSensor.createDefault());
        params.put(ParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION, FirmwareVersion.EMPTY);
    }
    
    /**
     * The device's parameter mode picks the set-message prefix and the id encoding. A param id the
     * mode cannot encode surfaces as UnknownCommandException from createParamId.
     */
    protected static void logSetParam(final ParamId2 paramId, final ApCmdDataType payload, final DeviceInfo device) {
        final DeviceCommunicationProtocol parameMode = device.getClockInfo();
        InhouseLogPanel.getInstance().appendLine("SET param " + paramId.toString() + " " + ConvertToApCmd.create(parameMode.getSetMessage()).appendDatagrams(createParamId(paramId, parameMode, device)));
        InhouseLogPanel.getInstance().appendLine("Payload: " + payload.toApCmd());
    }
    
    /**
     * Turns the IllegalArgumentException from ApCmdParamId into UnknownCommandException, which
     * names the device and keeps the cause.
     */
    private static ApCmdParamId createParamId(final ParamId2 paramId, final DeviceCommunicationProtocol parameMode, final DeviceInfo device) throws UnknownCommandException {
        try {
            return new ApCmdParamId(parameMode, paramId);
        }
        catch (IllegalArgumentException e) {
            throw new UnknownCommandException(device + " does not support " + paramId, device, e);
        }
    }
    
    public static ApCmdExtendedSecureHwVersion secureHwVersionCommand() {
        return new ApCmdExtendedSecureHwVersion(createSecureHwReadCommand());
    }
    
    /**
     * The payload is the version hex with "0017" appended.
     */
    private static ReadAperioCommand createSecureHwReadCommand() {
        final String suffix = "0017";
        return new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray(secureHwVersionHex() + "0017")));
    }
    
    private static String secureHwVersionHex() {
        final String version = "01";
        final String serial = "ABCD1234";
        final String fabCode = "A4";
        final String checkCode = "72";
        final String pad = "FFFF";
        return "01ABCD1234A472FFFF";
    }
    
    public static PowerModuleType defaultBatteryType() {
        return PowerModuleType.ALKALINE;
    }
}
