/*
 * Base for formatting a device's system information report as text. Parameter values live on the
 * device itself: add, get and isPresent read and write the device's parameter store, so data
 * gathered for the report stays with the device object. Subclasses build the report by calling
 * protected append methods on a PapStringBuilder; sections are written as a headline with an
 * underline, indented title-value lines and a blank line, and several are skipped when their data
 * is absent or unknown. Device info and the main firmware version are set separately and read by
 * appendVersionInfo.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractEacOemFlashParam;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BaseApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * Common class for a device's system information.
 */
public abstract class SimpleDeviceSystemInformation<DeviceType extends Device<?>> extends AbstractFormattingLog<DeviceType> {

  /**
   * Built once when the class is initialised: a tab plus the translated no-data text, ready to use
   * as an indented line.
   */
  protected static final String UNABLE_TO_GET_DATA_FROM_DEVICE_STRING = new PapStringBuilder().addTab().appendTranslate("device-info.text.no-data").toString();

  /**
   * Placeholders until the setters are called, so appendVersionInfo gets no null here unless a
   * setter is given null.
   */
  private ApCmdDeviceInfo deviceInfo = ApCmdDeviceInfo.UNKNOWN;
  private FirmwareVersion mainFirmwareVersion = FirmwareVersion.UNKNOWN;

  public SimpleDeviceSystemInformation(DeviceType device) {
    super(device, "device-info.text.title");
  }

  /**
   * Stored on the device object rather than in this report.
   */
  public void add(ParamId parameter, Object dataType) {
    getDevice().addParameter(parameter, dataType);
  }

  /**
   * Unchecked: the caller's target type decides the cast, so a mismatched type fails with
   * ClassCastException where the result is used.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(ParamId parameter) {
    return (T) getDevice().getParameter(parameter);
  }

  public boolean isPresent(ParamId parameter) {
    return getDevice().isParameterPresent(parameter);
  }

  public void setDeviceInfo(ApCmdDeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void setMainFirmwareVersion(FirmwareVersion mainFirmwareVersion) {
    this.mainFirmwareVersion = mainFirmwareVersion;
  }

  /**
   * Name without extension: Device_info_, the device's short-name translation key, then the
   * truncated UHF MAC address or, if that is unknown, the UHF address, then the current time as a
   * file-name timestamp, joined by underscores.
   */
  @Override
  public String getDefaultFilename() {
    StringBuilder sb = new StringBuilder();

    sb.append("Device_info_").append(getDevice().getShortNameTranslationKey()).append('_');

    if (getDevice().getUhfMacAddress().isUnknown()) {
      sb.append(getDevice().getUhfAddress().getAddress()); // use the UHF address if the MAC address is unknown
    } else {
      sb.append(getDevice().getUhfMacAddress().truncated());
    }

    sb.append('_').append(PapDateFormatter.formatCurrentTimeAsFileNameTimeStamp());

    return sb.toString();
  }

  /**
   * Writes an indented title, colon and value line only when the parameter is present; the Object
   * cast picks the builder's Object overload for the generic result.
   */
  protected void appendWithTitleIfParameterExists(PapStringBuilder sb, ParamId parameter, String titleTranslationKey) {
    if (isPresent(parameter)) {
      sb.addTab().appendTranslate(titleTranslationKey).addColonAndSpace();
      sb.append((Object) get(parameter)).newLine();
    }
  }

  /**
   * The extra providers are filtered to those present, so missing ones add no lines; the main
   * parameter must hold a Presentable.
   */
  protected void appendPresentableSectionIfParameterExists(PapStringBuilder sb, ParamId parameter, ParamId... paramIdsOfAdditionalValuePairProviders) {
    if (isPresent(parameter)) {
      appendPresentableSection(sb, (Presentable) get(parameter), getValuePairProviders(paramIdsOfAdditionalValuePairProviders));
    }
  }

  protected void appendPresentableLineIfParameterExists(PapStringBuilder sb, ParamId parameter) {
    if (isPresent(parameter)) {
      appendValuePairLines(sb, (ValuePairProvider) get(parameter));
    }
  }

  protected String formatTimeStamp(Calendar calendar) {
    return PapDateFormatter.format(calendar, DateAndTimeFormat.LONG_DATE_AND_LONG_TIME);
  }

  /**
   * Writes the top block in this order: title with name and optional quoted location, blank line,
   * MAC address with the UHF address in brackets when known, unindented short address and PAN id
   * lines, creation date, RFIF version, security mode, blank line.
   */
  protected void appendDefaultSystemInformation(PapStringBuilder sb) {
    sb.appendTranslate("device-info.text.title", getDevice().getName());

    appendPhysicalLocation(sb, getDevice().getPhysicalLocation());
    sb.addBlankLine();

    sb.append(getDevice().getUhfMacAddress());
    appendUhfAddress(sb, getDevice().getUhfAddress());
    sb.newLine();
    // The short address and PAN id lines are added only if those parameters are present.
    appendValuePairs(sb, false, getValuePairProviders(LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID));

    appendCreationDate(sb);
    sb.appendTitleAndText("rfif-version", getDevice().getRfifVersion()).newLine();
    sb.append(getDevice().getSecurityMode()).newLine();
    sb.addBlankLine();
  }

  /**
   * A null version omits the whole section. The flavour number is turned into text through the
   * version's MCU id.
   */
  protected void appendFirmwareVersion(PapStringBuilder sb, String title, FirmwareVersion firmwareVersion) {
    if (firmwareVersion != null) {
      appendHeadLine(sb, title);
      ApCmdFwVersion fwVersion = firmwareVersion.getApCmdFwVersion();
      String flavour = firmwareVersion.getMcuId().parseFlavour(fwVersion.getFlavor()).toString();
      appendTitleAndTextWithIndentation(sb, "device-info.text.flavor", flavour);
      appendTitleAndTextWithIndentation(sb, "device-info.text.version", fwVersion);
      appendTitleAndTextWithIndentation(sb, "device-info.text.aa-code", fwVersion.getAaCode());
      sb.addBlankLine();
    }
  }

  /**
   * The headline is always written. The legacy hardware version wins; the extended radio hardware
   * version is used only when it is null, and the no-data line only when both are null.
   */
  protected void appendHardwareVersion(PapStringBuilder sb, String title, BaseApCmdHwVersion hardwareVersion) {
    appendHeadLine(sb, title);
    BaseExtendedHwVersion extendedHwVersion = (BaseExtendedHwVersion) get(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION);

    if (hardwareVersion != null) {
      appendHardwareVersionInformation(sb, hardwareVersion);
    } else if (extendedHwVersion != null){
      appendExtendedHardwareVersionInformation(sb, extendedHwVersion);
    } else {
      sb.append(UNABLE_TO_GET_DATA_FROM_DEVICE_STRING).newLine();
    }

    sb.addBlankLine();
  }

  /**
   * BOM revision comes from the Reserved1 field. PCB version joins major and minor with a dot,
   * e.g. major 2 and minor 1 give 2.1.
   */
  protected void appendHardwareVersionInformation(PapStringBuilder sb, BaseApCmdHwVersion hardwareVersion){
    appendTitleAndTextWithIndentation(sb, "device-info.text.bom-revision", hardwareVersion.getReserved1());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-id", hardwareVersion.getPcbId());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-serial-number", hardwareVersion.getPcbSerialNo());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-version", hardwareVersion.getPcbMajorVersion() + "." + hardwareVersion.getPcbMinorVersion());
  }

  protected void appendExtendedHardwareVersionInformation(PapStringBuilder sb, BaseExtendedHwVersion hardwareVersion) {
    appendTitleAndTextWithIndentation(sb, "device-info.text.bom-revision", hardwareVersion.getBomVersion());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-id", hardwareVersion.getPcbIdentity());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-serial-number", hardwareVersion.getPcbSerialNumber());
    appendTitleAndTextWithIndentation(sb, "device-info.text.pcb-version", hardwareVersion.getPcbMajorVersion() + "." + hardwareVersion.getPcbMinorVersion());
  }

  /**
   * Uses the same FirmwareVersion as the firmware section but prints only its bootloader version.
   */
  protected void appendBootloaderVersion(PapStringBuilder sb, String title, FirmwareVersion firmwareVersion) {
    if (firmwareVersion != null) {
      appendHeadLine(sb, title);
      appendTitleAndTextWithIndentation(sb, "device-info.text.version", firmwareVersion.getApCmdBootloaderVersion());
      sb.addBlankLine();
    }
  }

  /**
   * Section order: device info with the chosen EAC OEM flash parameter's pairs, the two chip
   * version sections, firmware, main hardware, bootloader.
   */
  protected void appendVersionInfo(PapStringBuilder sb) {
    appendPresentableSection(sb, deviceInfo, getValuePairProviders(getEacOemFlashParamId()));
    appendLegicChipVersion(sb);
    appendFirmwareVersion(sb, "device-info.text.fw-version.title", mainFirmwareVersion);
    appendMainHardwareVersionInformation(sb, "device-info.text.hw-version.title");
    appendBootloaderVersion(sb, "device-info.text.bl-version.title", mainFirmwareVersion);
  }

  protected void appendMainHardwareVersionInformation(PapStringBuilder sb, String title){
    appendHardwareVersion(sb, title, (BaseApCmdHwVersion) get(LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
  }

  /**
   * The underline matches the capitalised title's length: a 12-character title gets 12 headline
   * characters.
   */
  protected void appendHeadLine(PapStringBuilder sb, String translationKey) {
    String headLine = GlobalFunctions.capitalize(ResourceBundlePAP.TRANSLATOR.translate(translationKey));
    sb.append(headLine).newLine()
        .append(createHeaderLine(headLine.length())).newLine();
  }

  protected void appendChannelMask(PapStringBuilder sb) {
    appendHeadLine(sb, "channel-mask");
    sb.addTab().append(getDevice().getChannelMask());
    sb.addBlankLine();
  }

  /**
   * An unknown presentable writes nothing, not even its headline.
   */
  protected void appendPresentableSection(PapStringBuilder sb, Presentable presentable, ValuePairProvider... additionalValuePairProviders) {
    if (!presentable.isUnknown()) {
      appendHeadLine(sb, presentable.getTitleTranslationKey());
      appendValuePairLines(sb, presentable, additionalValuePairProviders);
      sb.addBlankLine();
    }
  }

  /**
   * Additional providers are written only when the main one is known; every line is indented.
   */
  protected void appendValuePairLines(PapStringBuilder sb, ValuePairProvider valuePairProvider, ValuePairProvider... additionalValuePairProviders) {
    if (!valuePairProvider.isUnknown()) {
      appendValuePairs(sb, true, valuePairProvider);
      appendValuePairs(sb, true, additionalValuePairProviders);
    }
  }

  /**
   * A null value drops the line entirely.
   */
  protected void appendTitleAndTextWithIndentation(PapStringBuilder sb, String titleTranslationKey, Object obj) {
    if (obj != null) {
      sb.addTab().appendTitleAndText(titleTranslationKey, obj).newLine();
    }
  }

  /**
   * A missing timestamp yields the no-data text, which already carries its indentation tab.
   */
  protected String getTimeStampString(ParamId parameter) {
    ApCmdTimeStamp timeStamp = (ApCmdTimeStamp) get(parameter);
    return timeStamp != null ? formatTimeStamp(timeStamp.getUtcTimeStamp()) : UNABLE_TO_GET_DATA_FROM_DEVICE_STRING;
  }

  protected void appendStatusReportInterval( PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_STATUS);
  }

  /**
   * A length of 0 gives an empty string.
   */
  protected String createHeaderLine(int length) {
    return StringUtils.repeat(ResourceBundlePAP.TRANSLATOR.translate("system.headline.char"), length);
  }

  /**
   * Package-private so the subclass in this package can read its counters.
   */
  ApCmdSingleU32Parameter getApCmdU32GenericParameter(ParamId parameter) {
   return (ApCmdSingleU32Parameter) get(parameter);
  }

  /**
   * One line per presentable string gathered from all providers in order; with addTab false the
   * lines stay flush left, as the top block uses them.
   */
  void appendValuePairs(PapStringBuilder sb, boolean addTab, ValuePairProvider... valuePairProviders) {
    for (String presentableString : ValuePairProviderUtils.getPresentableStrings(Arrays.asList(valuePairProviders))) {
      if (addTab) {
        sb.addTab();
      }
      sb.append(presentableString);
      sb.newLine();
    }
  }

  private void appendLegicChipVersion( PapStringBuilder sb) {
    appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_LEGIC_VERSIONS);
    appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_LEGIC_VERSIONS_2);
  }

  /**
   * A hub's EAC OEM flash parameter shown with its device information: A or B, whichever has its
   * OEM code in use, else A if it was read.
   */
  private ParamId getEacOemFlashParamId() {
    // && binds tighter than ||. Traces: A used gives A; A unused and B used gives B; neither used
    // but A present gives A; neither present gives B, which getValuePairProviders then drops, so
    // no pairs are added.
    return isOemCodeUsed(LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A)
        || !isOemCodeUsed(LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B) && isPresent(LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A)
        ? LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A : LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B;
  }

  private boolean isOemCodeUsed(ParamId paramId) {
    // isPresent short-circuits first, so an absent parameter is never cast or read.
    return isPresent(paramId) && ((AbstractEacOemFlashParam) get(paramId)).isOemCodeUsed();
  }

  private void appendPhysicalLocation(PapStringBuilder sb, ApCmdPhyLoc physicalLocation) {
    // An empty location adds nothing; otherwise a separator and the quoted description go on the
    // title line.
    if (!physicalLocation.isEmpty()) {
      sb.addSeparator().append(physicalLocation.descriptionWithQuotationMarks());
    }
  }

  private void appendUhfAddress(PapStringBuilder sb, UhfAddress uhfAddress) {
    // An unknown UHF address leaves the MAC line unchanged.
    if (!uhfAddress.isUnknown()) {
      sb.append(" (").append(uhfAddress).append(")");
    }
  }

  private ValuePairProvider[] getValuePairProviders(ParamId... paramIds) {
    // Absent ids are dropped and order is kept; each present value must be a ValuePairProvider, or
    // storing it into the array throws ArrayStoreException.
    return Arrays.stream(paramIds).filter(this::isPresent).map(this::get).toArray(ValuePairProvider[]::new);
  }
}
