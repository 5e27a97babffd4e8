/*
 * Builds a readable device-information report into a PapStringBuilder from parameters held by the
 * inherited device-information base, plus up to four firmware descriptors supplied through
 * setters. writeAll fixes the order of the report sections. Each section writer asks hasValue or
 * hasData about a parameter id and then writes a titled section, a no-data section, or nothing.
 * The firmware fields are checked against an expected MCU identifier when set, and writeVersions
 * reads them later. Subclasses supply the MCU section, and package-level writers such as
 * writeDiagnostics, writeHardPower, writeDataRetention and writeDeviceTime are not reached from
 * writeAll.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.DeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedGenericInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SodaReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Generic over the device-info type L, which the base class wraps; parameters are read through the
 * inherited hasValue, hasData and getParam.
 */
public abstract class DeviceInfoLog<L extends ExtendedDeviceInfo> extends DeviceSystemInformation<L> {

	/**
	 * Each firmware field stays null until its setter runs; a null secure or SDR descriptor is
	 * passed to the section helpers as is, a null power descriptor suppresses writeParamWithTitle,
	 * and a null BLE descriptor suppresses the BLE section.
	 */
	private FirmwareInfo secureFirmware;
	private FirmwareInfo sdrFirmware;
	private FirmwareInfo powerFirmware;
	private FirmwareInfo bleFirmware;

	protected DeviceInfoLog(L device) {
		super(device);
	}

	/**
	 * checkMcuId runs before the assignment, so the descriptor is checked against the secure MCU
	 * identifier before it replaces the stored one; the other three setters follow the same
	 * pattern with their own identifiers.
	 */
	public void setSecureFirmware(FirmwareInfo secureFirmware) {
		checkMcuId(secureFirmware, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC);
		this.secureFirmware = secureFirmware;
	}

	public void setSdrFirmware(FirmwareInfo sdrFirmware) {
		checkMcuId(sdrFirmware, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR);
		this.sdrFirmware = sdrFirmware;
	}

	public void setPowerFirmware(FirmwareInfo powerFirmware) {
		checkMcuId(powerFirmware, ApCmdFwMcuIdentifier.POWER_MCU);
		this.powerFirmware = powerFirmware;
	}

	public void setBleFirmware(FirmwareInfo bleFirmware) {
		checkMcuId(bleFirmware, ApCmdFwMcuIdentifier.BLE_FIRMWARE);
		this.bleFirmware = bleFirmware;
	}

	/**
	 * The call order here is the order of sections in the report; reordering these calls reorders
	 * the output.
	 */
	void writeAll(PapStringBuilder builder) {
		writeDeviceInfo(builder);
		writeExtendedGenericInfo(builder);
		writeMcuSection(builder);
		writeRfidConfigurations(builder);
		writeBoardsAndVersions(builder);
		writeLocking(builder);
		writeLockOpenTime(builder);
		writePowerAlarm(builder);
		writeCardReadIndication(builder);
		writeEnergyCounters(builder);
		writeCalibValues(builder);
		writeSecureSensors(builder);
		writeBattery(builder);
	}

	/**
	 * Three outcomes: a value whose text is non-empty gets a section, a value with empty text
	 * writes nothing, and no value but hasData true writes a no-data section under the
	 * ApCmdExtendedGenericInfo title.
	 */
	protected void writeExtendedGenericInfo(PapStringBuilder builder) {
		if (this.hasValue(ExtendedParamId.EXTENDED_GENERIC_INFO)) {
			final Presentable extendedGenericInfo = this.getParam(ExtendedParamId.EXTENDED_GENERIC_INFO);
			if (!extendedGenericInfo.toString().isEmpty()) {
				writeSection(builder, extendedGenericInfo);
			}
		} else if (this.hasData(ExtendedParamId.EXTENDED_GENERIC_INFO)) {
			writeNoDataSection(builder, ApCmdExtendedGenericInfo.titleKey());
		}
	}

	abstract void writeMcuSection(PapStringBuilder builder);

	/**
	 * Production dates come first, then the inherited firmware-version writer, then the per-MCU
	 * versions, and the status flags last.
	 */
	protected void writeBoardsAndVersions(PapStringBuilder builder) {
		writeProductionDates(builder);
		writeFirmwareVersions(builder);
		writeVersions(builder);
		writeStatusMessages(builder);
	}

	private void writeStatusMessages(PapStringBuilder builder) {
		// When hasData is true for the status parameter only a no-data section is written; the
		// flags branch runs otherwise.
		if (hasData(ParamId.APCMD_PARAMID_STATUS)) {
			writeNoDataSection(builder, "device.status.message.title");
		} else {
			final Set flags = getDevice().getFlags();
			// EnumSet.copyOf on a plain collection throws on an empty one, so this emptiness check
			// is what keeps the copy below from failing; an empty flag set writes no section at
			// all.
			if (!flags.isEmpty()) {
				writeTitledLine(builder, "device.status.message.title");
				// Each description is cast to String, so ApCmdStatusBits.describe must yield
				// strings or the cast fails at runtime.
				for (final Object description : ApCmdStatusBits.describe(EnumSet.copyOf(flags))) {
					builder.indent()
							.append("* ")
							.append((String) description)
							.newLine();
				}
				builder.endSection();
			}
		}
	}

	protected void writeCalibValues(PapStringBuilder builder) {
		if (hasData(ParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE)) {
			writeNoDataSection(builder, "device-info.text.calibvalues.title");
		} else {
			final ApCmdCalibValues apCmdCalibValues = getParam(ParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE);
			// hasCalibValues also covers a null parameter, so a missing calibration object writes
			// nothing rather than failing on the getters below.
			if (hasCalibValues(apCmdCalibValues)) {
				writeTitledLine(builder, "device-info.text.calibvalues.title");
				builder.indent().appendTranslated("device-info.text.calibvalues.Threshold", apCmdCalibValues.getThreshold(), apCmdCalibValues.getThresholdValue()).newLine();
				builder.indent().appendTranslated("device-info.text.calibvalues.MinValue", apCmdCalibValues.getMin(), apCmdCalibValues.getMinValue()).newLine();
				builder.indent().appendTranslated("device-info.text.calibvalues.MaxValue", apCmdCalibValues.getMax(), apCmdCalibValues.getMaxValue()).newLine();
				builder.endSection();
			}
		}
	}

	/**
	 * True when at least one of threshold, min or max is not UNDEFINED. For example, an UNDEFINED
	 * threshold with a defined min gives true, and all three lines are then written, including the
	 * undefined threshold.
	 */
	private static boolean hasCalibValues(ApCmdCalibValues apCmdCalibValues) {
		return apCmdCalibValues != null && (isValuePresent(apCmdCalibValues.getThreshold()) || isValuePresent(apCmdCalibValues.getMin()) || isValuePresent(apCmdCalibValues.getMax()));
	}

	private static boolean isValuePresent(ApCmdU16 apCmdU16) {
		return !ApCmdU16.UNDEFINED.equals(apCmdU16);
	}

	private void writeLocking(PapStringBuilder builder) {
		writeParams(builder, ParamId.APCMD_PARAMID_CONF_LOCKING);
	}

	private void writeLockOpenTime(PapStringBuilder builder) {
		writeParams(builder, ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME);
	}

	private void writeRfidConfigurations(PapStringBuilder builder) {
		writeParamSection(builder, ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS);
	}

	private void writePowerAlarm(PapStringBuilder builder) {
		writeParams(builder, ParamId.APCMD_PARAMID_CONF_POWER_ALARM);
	}

	private void writeCardReadIndication(PapStringBuilder builder) {
		writeParams(builder, ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION);
	}

	/**
	 * Three groups each read a firmware descriptor: the radio group uses the inherited
	 * getRadioFirmware, the secure group uses secureFirmware, and SDR writes only its firmware
	 * line.
	 */
	private void writeVersions(PapStringBuilder builder) {
		writeHwSection(builder, "device-info.text.fw-version-radio.title", getRadioFirmware(), ParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION);
		writeHwVersion(builder, "device-info.text.hw-version-radio.title", getParam(ParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION));
		writeVersionSection(builder, "device-info.text.bl-version-radio.title", getRadioFirmware(), ParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION);

		writeHwSection(builder, "device-info.text.fw-version-secure.title", secureFirmware, ParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION);
		writeSecureSection(builder, "device-info.text.hw-version-secure.title", getParam(ParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION));
		writeVersionSection(builder, "device-info.text.bl-version-secure.title", secureFirmware, ParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION);

		writeHwSection(builder, "device-info.text.fw-version-sdr.title", sdrFirmware, ParamId.APCMD_PARAMID_INFO_SDR_FW_VERSION);

		// The power MCU uses the detail variant with an extended parameter id, unlike the radio
		// and secure groups, which use standard ids.
		writeHwSectionDetail(builder, "device-info.text.fw-version-power.title",
				powerFirmware, ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION);
		// Output here depends on powerFirmware and on hard power being enabled; see
		// writeParamWithTitle.
		writeParamWithTitle(builder, "power.mcu.hardware.variant", ExtendedParamId.EXTENDED_POWER_MODULE_TYPE);
		writeVersionSection(builder, "device-info.text.bl-version-power.title", powerFirmware,
				ExtendedParamId.EXTENDED_INFO_POWER_BOOTLOADER_VERSION);

		// Written only when the main config reports BLE and a BLE descriptor was set.
		writeBleFirmware(builder, "device-info.text.ble-version.title",
				bleFirmware);
		writeParams(builder, ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);

		writeParams(builder, ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION);
	}

	/**
	 * The title is always written. The standard main hardware version is preferred, the extended
	 * one is the fallback, and NO_DATA_TEXT is written when neither has a value; config-derived
	 * lines are added only when main config info has a value.
	 */
	@Override
	protected void writeHwSectionByKey(PapStringBuilder builder, String sectionTitleKey) {
		writeTitledLine(builder, sectionTitleKey);
		ApCmdMainConfigInfo configInfo;

		if (this.hasValue(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION)) {
			writeHwVersionFields(builder, getParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
		} else if (this.hasValue(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION)) {
			writeExtendedHwVersion(builder, getParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION));
		} else {
			// Unlike the key-value lines, this fallback text is appended without an indent.
			builder.append(NO_DATA_TEXT)
					.newLine();
		}

		if (this.hasValue(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)) {
			configInfo = getParam(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO);
			writeRfidTechnologies(builder, configInfo);
			writeKeyValue(builder, "device-info.text.supported-features", configInfo.getSupportedFeatures());
		}
		builder.endSection();
	}

	/**
	 * Returns false when main config info has no value; otherwise the parameter is cast to
	 * ApCmdMainConfigInfo and its main features are checked for BLE.
	 */
	public boolean isBleSupported() {
		return this.hasValue(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO) &&
				((ApCmdMainConfigInfo) getParam(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)).getMainFeatures().contains(ApCmdFeature.BLE);
	}

	/**
	 * The detail section, the MAC address and the module version records all sit under one title,
	 * and the single endSection at the end closes them together.
	 */
	private void writeBleFirmware(PapStringBuilder builder, String titleKey, FirmwareInfo info) {
		if (this.isBleSupported() && info != null) {
			writeHwSectionDetail(builder, titleKey, info, ExtendedParamId.EXTENDED_INFO_BLE_VERSION);
			writeRecord(builder, ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS, "mac-address");
			writeRecord(builder, ExtendedParamId.EXTENDED_BLE_MODULE_VERSION, "extended-ble.module.version");
			builder.endSection();
		}
	}

	private void writeRfidTechnologies(PapStringBuilder builder, ApCmdMainConfigInfo configInfo) {
		// RFID technologies are listed only when the device supports the configured-technologies
		// feature, even if the config info carries them.
		if (getDevice().supports(AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES)) {
			writeKeyValue(builder, "device-info.text.supported-rfid-technologies", configInfo.getRfidTechnologies());
		}
	}

	/**
	 * The legacy secure hardware version wins when present and adds the lock body type; the
	 * extended version is used only when the legacy one is null, and nothing is written when both
	 * are null.
	 */
	private void writeSecureSection(
			PapStringBuilder builder,
			String sectionTitleKey,
			ApCmdSecHwVersion sechwVersion) {
		final ApCmdExtendedSecureHwVersion extendedSechwVersion = getParam(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION);
		if (sechwVersion != null || extendedSechwVersion != null) {
			writeTitledLine(builder, sectionTitleKey);
			if (sechwVersion != null) {
				writeHwVersionFields(builder, sechwVersion);
				writeKeyValue(builder, "device-info.text.lock-body-type", sechwVersion.getLockBodyType());
			} else {
				writeSecureHwVersion(builder, extendedSechwVersion);
			}
			builder.endSection();
		}
	}

	/**
	 * The title and endSection are written whether or not any of the three energy parameters has a
	 * value.
	 */
	private void writeEnergyCounters(PapStringBuilder builder) {
		writeTitledLine(builder, "device-info.text.energy-counter-values");
		writeParam(builder, ParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT, "device-info.text.energy-alarm-limit");
		writeParam(builder, ParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE, "device-info.text.energy-counter-value");
		writeParam(builder, ParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT, "device-info.text.energy-critical-limit");
		builder.endSection();
	}

	void writeDiagnostics(PapStringBuilder builder) {
		writeTitledLine(builder, "device-info.text.diagnostic-counters");
		// Both voltage parameters, with and without power source, share one description key.
		writeRecord(builder, ExtendedParamId.EXTENDED_STATUS_VOLTAGE, ApCmdExtendedStatusVoltage.getDescriptionKey());
		writeRecord(builder, ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC, ApCmdExtendedStatusVoltage.getDescriptionKey());
		writeRecord(builder, ParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS, ApCmdCountFailedAuthorizations.getDescriptionKey());
		writeDiagnosticCounters(builder);
		builder.endSection();
	}

	/**
	 * Fixed counters are written first, then writeAdditionalCounters and writeExtendedCounters
	 * extend the list.
	 */
	void writeDiagnosticCounters(PapStringBuilder builder) {
		writeParam(builder, ParamId.APCMD_PARAMID_CNT_AUTH_READINGS, "device-info.text.authorized-readings");
		writeParam(builder, ParamId.APCMD_PARAMID_CNT_READINGS, "device-info.text.readings");
		writeParam(builder, ParamId.APCMD_PARAMID_CNT_OPERATIONS, "device-info.text.operations");
		writeParam(builder, ParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ, "device-info.text.no-successful-reading");

		writeAdditionalCounters(builder);
		writeExtendedCounters(builder);
	}

	void writeHardPower(PapStringBuilder builder) {
		// Both conditions must hold: hard power enabled in the device's application features, and
		// the RF interface version supporting the feature.
		if (isHardPowerEnabled(getDevice()) && AperioFeature.HARD_POWER.isSupportedBy(getDevice().getRfIfcVersion())){
			writeParams(builder, ExtendedParamId.EXTENDED_CONF_HARD_POWER);
		}
	}

	void writeDataRetention(PapStringBuilder builder) {
		if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(getDevice().getRfIfcVersion())) {
			writeParams(builder, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD);
		}
	}

	/**
	 * False when the enabled-features parameter is absent; otherwise the parameter is cast to
	 * ApCmdEnabledApplicationFeatures and its hard-power flag is returned.
	 */
	private boolean isHardPowerEnabled(ExtendedDeviceInfo device) {
		if (device.hasParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)) {
			return ((ApCmdEnabledApplicationFeatures) device.getParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)).isHardPower();
		}

		return false;
	}

	/**
	 * The main and radio boards always produce one line, either no data or a formatted timestamp,
	 * while the secure board line is skipped entirely when its parameter has no value.
	 */
	private void writeProductionDates(PapStringBuilder builder) {
		writeTitledLine(builder, "device-info.text.production-date");

		if (hasData(ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE)) {
			writeNoDataOnly(builder, "device-info.text.main-board-production-date");
		} else {
			writeKeyValue(builder, "device-info.text.main-board-production-date", formatTimeStamp(ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE));
		}

		if (hasData(ParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE)) {
			writeNoDataOnly(builder, "device-info.text.uhf-board-production-date");
		} else {
			writeKeyValue(builder, "device-info.text.uhf-board-production-date", formatTimeStamp(ParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE));
		}

		if (hasData(ParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE)) {
			writeNoDataOnly(builder, "device-info.text.secure-area-board-production-date");
		} else {
			if (hasValue(ParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE)) {
				final ApCmdTimeStamp secureProductionDate = this.getParam(ParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE);
				builder.indent().appendTranslated("device-info.text.secure-area-board-production-date").appendSeparator();
				builder.append(formatCalendar(secureProductionDate.getCalendar())).newLine();
			}
		}

		builder.endSection();
	}

	void writeDeviceTime(PapStringBuilder builder, Calendar date) {
		// This changes the caller's Calendar, so it is formatted, and stays afterwards, in the
		// device's time zone.
		date.setTimeZone(getDevice().getTimeZone());
		writeTitledLine(builder, "device-info.text.devicetime.title");
		builder.indent().append(formatCalendar(date)).newLine();
		builder.endSection();
	}

	private void writeSecureSensors(PapStringBuilder builder) {
		// The section is keyed only on sensor 1; sensors 2 to 8 are checked one by one inside, and
		// the no-data branch also tests only sensor 1.
		if (this.hasValue(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF)) {
			writeTitledLine(builder, "secure-area-sensors.title");
			// A separate builder collects the sensors so the code can tell whether any enabled
			// sensor was written before appending to the report.
			final PapStringBuilder secureSensorsStringBuilder = new PapStringBuilder();

			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_2_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_3_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_4_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_5_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_6_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_7_CONF);
			writeSensor(secureSensorsStringBuilder, ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_8_CONF);

			if (secureSensorsStringBuilder.isEmpty()) {
				// When every sensor is disabled or missing, a single dash keeps the section from
				// being empty.
				secureSensorsStringBuilder.append("-");
			}
			builder.indent().appendBuilder(secureSensorsStringBuilder);
			builder.endSection();
			builder.newLine();
		} else if (this.hasData(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF)) {
			writeNoDataSection(builder, "secure-area-sensors.title");
		}
	}

	private void writeSensor(PapStringBuilder builder, ParamId2 paramId) {
		// Disabled sensors are skipped, and startEntry runs before each item that is written.
		if (this.hasValue(paramId)) {
			ApCmdConfSecureSensor sensor = this.getParam(paramId);
			if (!sensor.isDisabled()) {
				builder.startEntry();
				builder.appendItem(sensor);
			}
		}
	}

	private void writeBattery(PapStringBuilder builder) {
		writeParams(builder, ExtendedParamId.EXTENDED_CONF_BATTERY);
	}

	/**
	 * Each value line is indented, and a blank line follows the second one. For example, four
	 * lines give line, line, blank, line, line, while one line gets no blank. The no-data title is
	 * always the RFID configurations name, whatever the parameter id.
	 */
	private void writeParamSection(PapStringBuilder builder, ParamId2 paramId) {
		if (this.hasValue(paramId)) {
			final Presentable parameter = this.getParam(paramId);
			writeTitledLine(builder, parameter.getTitleTranslationKey());
			final List<String> lines = MessageStrings.messagesToStrings(parameter.getValuePairs());
			for (int i = 0; i < lines.size(); i++) {
				builder.indent().append(lines.get(i)).newLine();
				// extra line break after the second line
				if (i == 1) {
					builder.newLine();
				}
			}
			builder.endSection();
		} else if (this.hasData(paramId)) {
			writeNoDataSection(builder, ApCmdExtendedRfidConfigurations.getName());
		}
	}

	protected void writeKcvCheck(PapStringBuilder builder) {
		// Needs both the RF interface version to support KCV verification and offline SODA to be
		// enabled in the RFID configurations; the device is then cast to ExtendedDevice to read
		// its retrieval status.
		if (AperioFeature.VERIFY_KCV.isSupportedBy(getDevice().getRfIfcVersion()) && isOfflineSodaEnabled(getDevice())) {
			writeTitledLine(builder, SodaReadyState.getTitle());
			builder.indent();
			builder.append(((ExtendedDevice) getDevice()).getRetrievalStatus().getText()).newLine();
			builder.endSection();
		}
	}

	private boolean isOfflineSodaEnabled(L device) {
		// Casts the device to ExtendedDevice and the RFID configurations parameter to
		// ApCmdExtendedRfidConfigurations.
		return ((ExtendedDevice) device).isOfflineSodaEnabledIn((ApCmdExtendedRfidConfigurations) device.getParam(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS));
	}

	protected void writeParamWithTitle(
			PapStringBuilder builder,
			String sectionTitleKey,
			ParamId2 paramId) {
		// Nothing is written without a power firmware descriptor; with one, endSection runs even
		// when hard power is disabled and no parameter line was written.
		if (powerFirmware != null) {
			if (isHardPowerEnabled(getDevice())) {
				writeParam(builder, paramId, sectionTitleKey);
			}
			builder.endSection();
		}

	}

}
