/*
 * Builds the shared part of a lock's system-information report and holds the firmware versions
 * read from the lock's separate MCUs. The four setters check that each version's MCU identifier
 * matches its slot, and must run before the report is built because appendLockVersionInfo reads
 * those fields. appendCommonLockInformation writes its sections in a fixed order into one
 * PapStringBuilder and calls the subclass hook appendDeviceTimeData. appendDiagnosticsData ends
 * with the second hook, appendDeviceSpecificDiagnosticsData. Most sections check whether the lock
 * reported their parameter and write nothing otherwise.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.DeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BaseApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.Validate;

public abstract class LockDeviceSystemInformation<LockType extends Lock<?>>
    extends DeviceSystemInformation<LockType> {

  /**
   * Each version stays null until its setter runs; appendLockVersionInfo passes the fields on as
   * they are.
   */
  private FirmwareVersion radioFwVersion;
  private FirmwareVersion secureFwVersion;
  private FirmwareVersion lowFrequencyFwVersion;
  private FirmwareVersion powerFwVersion;

  public LockDeviceSystemInformation(LockType lock) {
    super(lock);
  }

  public void setRadioFirmwareVersion(FirmwareVersion radioFwVersion) {
    // A version whose MCU identifier belongs to another MCU is rejected before assignment, so the
    // previously stored value is kept.
    validateFirmwareVersion(radioFwVersion, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF);
    this.radioFwVersion = radioFwVersion;
  }

  public void setSecureFirmwareVersion(FirmwareVersion secureFwVersion) {
    validateFirmwareVersion(secureFwVersion, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC);
    this.secureFwVersion = secureFwVersion;
  }

  public void setLowFrequencyFwVersion(FirmwareVersion lowFrequencyFwVersion) {
    validateFirmwareVersion(lowFrequencyFwVersion, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SDR);
    this.lowFrequencyFwVersion = lowFrequencyFwVersion;
  }

  public void setPowerFwVersion(FirmwareVersion powerFwVersion) {
    validateFirmwareVersion(powerFwVersion, ApCmdFwMcuIdentifier.POWER_MCU);
    this.powerFwVersion = powerFwVersion;
  }

  private void validateFirmwareVersion(
      FirmwareVersion firmwareVersion, ApCmdFwMcuIdentifier fwMcuIdentifier) {
    // Validate.isTrue throws IllegalArgumentException naming both identifiers on a mismatch; a
    // null version fails earlier with NullPointerException from getMcuId.
    Validate.isTrue(
        fwMcuIdentifier == firmwareVersion.getMcuId(),
        "Wrong MCU identifier "
            + firmwareVersion.getMcuId()
            + " expected "
            + fwMcuIdentifier);
  }

  /**
   * The common sections appear in this order, with device time coming right after the default
   * information.
   */
  void appendCommonLockInformation(PapStringBuilder sb) {
    appendDefaultSystemInformation(sb);
    //Device time, Production date, Main Board Version, transponders, firmware versions
    appendDeviceTimeData(sb);
    appendRfidTechnologies(sb);
    appendVersion(sb);
    appendLockingParameters(sb);
    appendPowerAlarm(sb);
    //Card Read Indication Settings
    appendCardReadIndication(sb);
    appendEnergyCounterValues(sb);
    appendCalibrationValues(sb);
  }

  abstract void appendDeviceTimeData(PapStringBuilder sb);

  protected void appendVersion(PapStringBuilder sb) {
    appendProductionDates(sb);
    appendVersionInfo(sb);
    appendLockVersionInfo(sb);
    appendDeviceStatus(sb);
  }

  private void appendDeviceStatus(PapStringBuilder sb) {
    // Copying into a TreeSet sorts the bits by their natural ordering and drops duplicates,
    // whatever order the device returned them in.
    Set<ApCmdStatusBits> statusBits = new TreeSet<>(getDevice().getStatusBits());
    // No heading is written when the lock reported no status bits.
    if (!statusBits.isEmpty()) {
      appendHeadLine(sb, "device.status.message.title");
      for (String statusText : ApCmdStatusBits.getStatusBitsAsTranslatedStrings(statusBits)) {
        sb.addTab().append("* ").append(statusText).newLine();
      }
      sb.addBlankLine();
    }
  }

  protected void appendCalibrationValues(PapStringBuilder sb) {
    // A null result, for a parameter that was not read, is handled by the applicability check
    // below.
    ApCmdCalibValues calibrationValues = get(LegacyParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE);

    if (isApplicableCalibrationValues(calibrationValues)) {
      appendHeadLine(sb, "device-info.text.calibvalues.title");
      // Each line passes the raw sensor value and its voltage to one translated format string.
      sb.addTab()
          .appendTranslate(
              "device-info.text.calibvalues.Threshold",
              calibrationValues.getSensorThreshold(),
              calibrationValues.getSensorThresholdInVoltage())
          .newLine();
      sb.addTab()
          .appendTranslate(
              "device-info.text.calibvalues.MinValue",
              calibrationValues.getSensorMinValue(),
              calibrationValues.getSensorMinValueInVoltage())
          .newLine();
      sb.addTab()
          .appendTranslate(
              "device-info.text.calibvalues.MaxValue",
              calibrationValues.getSensorMaxValue(),
              calibrationValues.getSensorMaxValueInVoltage())
          .newLine();
      sb.addBlankLine();
    }
  }

  /**
   * True only if the object exists and at least one of threshold, minimum or maximum differs from
   * ApCmdU16.UNDEFINED. For example, with only the maximum defined, all three lines are still
   * printed, and the undefined ones show as they are.
   */
  boolean isApplicableCalibrationValues(ApCmdCalibValues calibValues) {
    return calibValues != null
        && (isDefined(calibValues.getSensorThreshold())
            || isDefined(calibValues.getSensorMinValue())
            || isDefined(calibValues.getSensorMaxValue()));
  }

  private boolean isDefined(ApCmdU16 value) {
    return !ApCmdU16.UNDEFINED.equals(value);
  }

  protected void appendLockingParameters(PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_LOCKING);
  }

  private void appendRfidTechnologies(PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS);
  }

  private void appendPowerAlarm(PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM);
  }

  private void appendCardReadIndication(PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION);
  }

  private void appendLockVersionInfo(PapStringBuilder sb) {

    // The radio, secure, low-frequency and power MCUs come in turn; only the low-frequency MCU has
    // no hardware or bootloader line.
    appendFirmwareVersion(sb, "device-info.text.fw-version-radio.title", radioFwVersion);
    appendHardwareVersion(
        sb,
        "device-info.text.hw-version-radio.title",
        get(LegacyParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION));
    // The bootloader line comes from the same stored firmware version object as the firmware line
    // above.
    appendBootloaderVersion(sb, "device-info.text.bl-version-radio.title", radioFwVersion);

    appendFirmwareVersion(sb, "device-info.text.fw-version-secure.title", secureFwVersion);
    appendSecureHardwareVersion(
        sb,
      "device-info.text.hw-version-secure.title",
      get(LegacyParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION));
    appendBootloaderVersion(sb, "device-info.text.bl-version-secure.title", secureFwVersion);

    appendFirmwareVersion(sb, "device-info.text.fw-version-sdr.title", lowFrequencyFwVersion);

    appendFirmwareVersion(sb, "device-info.text.fw-version-power.title", powerFwVersion);
    appendBootloaderVersion(sb, "device-info.text.bl-version-power.title", powerFwVersion);
    // The power module type gets its own heading, written only when the lock reported it.
    if (isPresent(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE)) {
      appendHeadLine(sb, "power.mcu.hardware.variant");
      appendTitleAndTextWithIndentation(sb, "power.module.type", get(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE));
      sb.addBlankLine();
    }

    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);
    appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION);
  }

  @Override
  protected void appendMainHardwareVersionInformation(PapStringBuilder sb, String title) {
    appendHeadLine(sb, title);
    if (isPresent(LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION)) {
      appendHardwareVersionInformation(sb, (BaseApCmdHwVersion) get(LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
    } else if (isPresent(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION)) {
      appendExtendedHardwareVersionInformation(sb, (BaseExtendedHwVersion) get(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION));
    } else {
      sb.append(UNABLE_TO_GET_DATA_FROM_DEVICE_STRING).newLine();
    }

    if (isPresent(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO)) {
      ApCmdMainConfigInfo apCmdMainConfigInfo = get(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO);
      appendSupportedRfidTechnologiesIfApplicable(sb, apCmdMainConfigInfo);
      appendTitleAndTextWithIndentation(
          sb,
          "device-info.text.supported-features",
          apCmdMainConfigInfo.getSupportedFeaturesAsACommaSeparatedList());
    }
    sb.addBlankLine();
  }

  private void appendSupportedRfidTechnologiesIfApplicable(PapStringBuilder sb,
      ApCmdMainConfigInfo apCmdMainConfigInfo) {
    // Supported RFID technologies are listed here only when the device's RFIF version does not
    // support SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES; otherwise this line is left out.
    if (!AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(
        getDevice()
            .getRfifVersion())) {
      appendTitleAndTextWithIndentation(
          sb,
          "device-info.text.supported-rfid-technologies",
          apCmdMainConfigInfo.getSupportedRfidTechnologiesAsACommaSeparatedList());
    }
  }

  private void appendSecureHardwareVersion(
      PapStringBuilder sb, String title, ApCmdSecHwVersion hardwareVersion) {
    // The legacy secure hardware version takes priority and the extended one is used only when the
    // legacy one is null; when both are null, the section, heading included, is skipped.
    ApCmdExtendedSecureHwVersion extendedHwVersion = get(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION);
    if (hardwareVersion != null || extendedHwVersion != null) {
      appendHeadLine(sb, title);
      if (hardwareVersion != null) {
        appendHardwareVersionInformation(sb, hardwareVersion);
        appendTitleAndTextWithIndentation(
                sb, "device-info.text.lock-body-type", hardwareVersion.getLockBodyType());
      } else {
        appendExtendedHardwareVersionInformation(sb, extendedHwVersion);
        appendTitleAndTextWithIndentation(
                sb, "device-info.text.lock-body-type", extendedHwVersion.getLockBodyType());
      }
      sb.addBlankLine();
    }
  }

  protected void appendEnergyCounterValues(PapStringBuilder sb) {
    // The heading is written even when none of the three energy parameters exist, leaving an empty
    // section.
    appendHeadLine(sb, "device-info.text.energy-counter-values");

    appendWithTitleIfParameterExists(
            sb, LegacyParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT, "device-info.text.energy-alarm-limit");
    appendWithTitleIfParameterExists(
            sb, LegacyParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE, "device-info.text.energy-counter-value");
    appendWithTitleIfParameterExists(
            sb, LegacyParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT, "device-info.text.energy-critical-limit");

    sb.addBlankLine();
  }

  protected void appendDiagnosticsData(PapStringBuilder sb) {
    // The two voltage lines are independent of each other, so a lock reporting both shows both,
    // followed by the subclass's own counters.
    appendHeadLine(sb, "device-info.text.diagnostic-counters");

    appendPresentableLineIfParameterExists(sb, ExtendedParamId.EXTENDED_STATUS_VOLTAGE);
    appendPresentableLineIfParameterExists(sb, ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS);
    appendDeviceSpecificDiagnosticsData(sb);
    sb.addBlankLine();
  }

  abstract void appendDeviceSpecificDiagnosticsData(PapStringBuilder sb);

  private void appendProductionDates(PapStringBuilder sb) {
    appendHeadLine(sb, "device-info.text.production-date");

    appendTitleAndTextWithIndentation(
        sb,
        "device-info.text.main-board-production-date",
        getTimeStampString(LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE));

    appendTitleAndTextWithIndentation(
        sb,
        "device-info.text.uhf-board-production-date",
        getTimeStampString(LegacyParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE));

    // Unlike the two dates above, which always print through getTimeStampString, the secure board
    // date is written only when present and is formatted from its UTC timestamp.
    if (isPresent(LegacyParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE)) {
      ApCmdTimeStamp secureProductionDate = get(LegacyParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE);

      sb.addTab()
          .appendTranslate("device-info.text.secure-area-board-production-date")
          .addColonAndSpace();
      sb.append(formatTimeStamp(secureProductionDate.getUtcTimeStamp())).newLine();
    }

    sb.addBlankLine();
  }

  void appendDeviceTime(PapStringBuilder sb, Calendar deviceTime) {
    // This changes the caller's Calendar: its time zone is set to the device's before formatting,
    // so the same instant prints in device local time.
    deviceTime.setTimeZone(getDevice().getTimeZone());
    appendHeadLine(sb, "device-info.text.devicetime.title");
    sb.addTab().append(formatTimeStamp(deviceTime)).newLine();
    sb.addBlankLine();
  }
}
