/*
 * Base of the device info text reports: it stores and reads device parameters through the wrapped
 * DeviceInfo and renders them into a PapStringBuilder as titled, underlined sections. Callers fill
 * it with putValue, setDeviceType, setRadioInfo and setMcuInfo, and the writers then read that
 * state. writeDeviceInfo and writeFirmwareVersions each call many helpers in a fixed order, with
 * subclasses supplying writeDetails and writeExtra for device-specific text. Several writers share
 * one pattern: hasValue selects normal output, else hasData selects a translated no-data marker,
 * else nothing is written. buildFileName derives the saved report's name from the device
 * description, its UHF identity and a timestamp.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.VersionInfo;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamA;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamB;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BaseApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public abstract class DeviceInfoReport<D extends DeviceInfo> extends AbstractFormattingLog<D> {

    protected static final String FILE_PREFIX = "Device_info_";
    protected static final char SEPARATOR = '_';
    protected static final String NO_DATA_KEY = "device-info.text.no-data";
    /**
     * Built once when the class is initialized, so it keeps the tab plus the translation in effect
     * at that moment.
     */
    protected static final String NO_DATA_TEXT = new PapStringBuilder().appendTab().appendTranslate(NO_DATA_KEY).toString();
    
    /**
     * Defaults used by writeFirmwareVersions until the matching setter is called.
     */
    private ApCmdDeviceType deviceType = ApCmdDeviceType.EMPTY;
    private FirmwareInfo radioInfo = FirmwareInfo.UNKNOWN;
    private FirmwareInfo mcuInfo = FirmwareInfo.UNKNOWN;

    protected DeviceInfoReport(D d) {
        super(d, "device-info.text.title");
    }

    /**
     * Overload resolution is by static type: an argument declared as String goes to
     * setStringParam, while a String held in an Object variable goes to setParam.
     */
    public void putValue(ParamId param, Object value) {
        getDevice().setParam(param, value);
    }

    public void putValue(ParamId param, String value) {
        getDevice().setStringParam(param, value);
    }

    /**
     * String form of a parameter; writeParams uses it both as an emptiness check and as a section
     * title key.
     */
    private String paramText(ParamId param) { return getDevice().getStringParam(param); }

    protected boolean hasData(ParamId param) {
        return getDevice().isParamSet(param);
    }

    public boolean isLocked() { return getDevice().isLocked(); }

    public Object getParam(ParamId param) {
        return getDevice().getParam(param);
    }

    public boolean hasValue(ParamId param) { return getDevice().hasParam(param); }

    public void setDeviceType(ApCmdDeviceType type) {
        deviceType = type;
    }

    public void setRadioInfo(FirmwareInfo info) { radioInfo = info; }

    /**
     * The check runs before the assignment, so a mismatched identifier throws and leaves the
     * previous mcuInfo in place.
     */
    public void setMcuInfo(FirmwareInfo info, ApCmdFwMcuIdentifier id) {
        checkMcuId(info, id);
        mcuInfo = info;
    }

    protected FirmwareInfo getMcuInfo() { return mcuInfo; }

    /**
     * Compares identifiers by identity with ==; Validate.isTrue throws IllegalArgumentException on
     * a mismatch, and info must be non-null.
     */
    protected void checkMcuId(FirmwareInfo info, ApCmdFwMcuIdentifier expected) {
        Validate.isTrue(expected == info.getMcuId(), "Wrong MCU identifier " + info.getMcuId() + " expected " + expected);
    }

    @Override
    public String defaultFileName() { return buildFileName(LocalDateTime.now()); }

    @Override
    public String buildFileName(LocalDateTime timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append(FILE_PREFIX).append(getDevice().getDescription()).append(SEPARATOR);
        if (getDevice().getUhfMacAddress().isEmpty()) {
            sb.append(getDevice().getUhfLink().getName());
        } else {
            sb.append(getDevice().getUhfMacAddress().getText());
        }
        sb.append(SEPARATOR);
        sb.append(PapDateFormatter.formatTimestamp(timestamp));
        sb.append(".txt");

        return sb.toString();
    }

    /**
     * hasValue is tested before hasData, so a parameter with a value always prints it; with
     * neither, the label is omitted entirely.
     */
    protected void writeParam(PapStringBuilder sb, ParamId param, String labelKey) {
        if (hasValue(param)) {
            sb.appendTab().appendTranslate(labelKey).appendColonAndSpace();
            sb.append(getParam(param)).newLine();
        } else if (hasData(param)){
            writeNoDataOnly(sb, labelKey);
        }
    }

    /**
     * The first param's value must be a Presentable and becomes the section; any extra params
     * without a value are dropped by paramsToItems. In the no-data branch the param's stored
     * string text is passed as the section title key, and empty text writes nothing.
     */
    protected void writeParams(PapStringBuilder sb, ParamId param, ParamId... moreParams) {
        if (hasValue(param)) {
            writeSection(sb, (Presentable) getParam(param), paramsToItems(moreParams));
        } else if (hasData(param) && !paramText(param).isEmpty()) {
            writeNoDataSection(sb, paramText(param));
        }
    }

    /**
     * The stored value must implement ValuePairProvider, otherwise the cast throws
     * ClassCastException.
     */
    protected void writeRecord(PapStringBuilder sb, ParamId param, String labelKey) {
        if (hasValue(param)) {
            writeItems(sb, (ValuePairProvider) getParam(param));
        } else if (hasData(param)){
            writeNoDataOnly(sb, labelKey);
        }
    }

    protected String formatCalendar(final Calendar cal) {
        return PapDateFormatter.formatCalendar(cal, DateStyle.LONG_DATE_AND_LONG_TIME);
    }

    /**
     * Fixed order: title with firmware name, physical location and PAP version, then radio MAC and
     * link state, Ethernet MAC, short address and PAN id, subclass details, common info, RF
     * interface version, device state, subclass extras and a closing blank line.
     */
    protected void writeDeviceInfo(final PapStringBuilder sb) {
        sb.appendTranslate("device-info.text.title", getDevice().getFirmwareName());
        writePhysicalLocation(sb, getDevice().getPhyLocation());
        writePapVersion(sb);
        sb.addBlankLine();
        writeRadioMac(sb);
        // The UHF link must also be a UnknownInterface for this cast to work. Its text is appended only
        // when it is not satisfied.
        writeParenthesized(sb, (UnknownInterface) getDevice().getUhfLink());
        sb.newLine();
        writeEthMac(sb);
        writeParamOrNone(sb, ParamId2.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, ApCmdUhfCurrentShortAddress.getTitleKey());
        writeParamOrNone(sb, ParamId2.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId.getTitleKey());
        writeDetails(sb, getDevice());
        writeCommonInfo(sb);
        sb.appendTitleAndText("rfif-version", getDevice().getRfIfcVersion()).newLine();
        sb.append(getDevice().getState()).newLine();
        writeExtra(sb);
        sb.addBlankLine();
    }

    /**
     * The translated label prefix is written only for IPComHub devices; all devices get the UHF
     * MAC itself.
     */
    private void writeRadioMac(final PapStringBuilder sb) {
        if (getDevice() instanceof IPComHub) {
            sb.appendTranslate("device-info.text.radio.mac.address");
            sb.append(" ");
        }
        sb.append(getDevice().getUhfMacAddress());
    }

    /**
     * An IPComHub is cast to IpSettings, so every IPComHub is expected to implement it; only the
     * first string of the Ethernet MAC value pairs is printed.
     */
    private void writeEthMac(final PapStringBuilder sb) {
        if (getDevice() instanceof IPComHub) {
            final IpSettings ipsDevice = (IpSettings)getDevice();
            if (!ipsDevice.getEthMacAddress().isEmpty()) {
                sb.append(MessageStrings.toStrings(ipsDevice.getEthMacAddress().getValuePairs()).get(0));
                sb.newLine();
            }
        }
    }

    /**
     * Unlike writeParam, output is not indented; when hasData is false and the param has no value,
     * paramsToItems yields nothing and no line is written.
     */
    private void writeParamOrNone(PapStringBuilder sb, ParamId param, String labelKey) {
        if (hasData(param)) {
            sb.appendTranslate(labelKey).appendColonAndSpace().appendTranslate(NO_DATA_KEY).newLine();
        } else {
            writeItemLines(sb, false, paramsToItems(param));
        }
    }

    /**
     * A null info writes nothing, including no blank line.
     */
    protected void writeHwSection(PapStringBuilder sb, String titleKey, FirmwareInfo info, ParamId param) {
        if (null != info) {
            writeHwSectionDetail(sb, titleKey, info, param);
            sb.addBlankLine();
        }
    }

    /**
     * The flavour is derived from the MCU identifier combined with the firmware id of the version,
     * followed by the version itself and its flags.
     */
    protected void writeHwSectionDetail(PapStringBuilder sb, String titleKey, FirmwareInfo info, ParamId param) {
        if (hasData(param)) {
            writeNoData(sb, titleKey);
        } else if (null != info) {
            writeTitledLine(sb, titleKey);
            FirmwareVersion version = info.getVersion();
            writeKeyValue(sb, "device-info.text.flavor", info.getMcuId().createFlavour(version.getFirmwareId()).toString());
            writeKeyValue(sb, "device-info.text.version", version);
            writeKeyValue(sb, "device-info.text.aa-code", version.getFlags());
        }
    }

    /**
     * Falls back in order: the given hw version, then the extended radio hw version parameter,
     * then the no-data text. The extended parameter is read and cast even when hw is non-null, so
     * it must hold ApCmdExtendedHwVersion or null.
     */
    protected void writeHwVersion(PapStringBuilder sb, String titleKey, BaseApCmdHwVersion hw) {
        writeTitledLine(sb, titleKey);
        ApCmdExtendedHwVersion rfHw = (ApCmdExtendedHwVersion) getParam(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION);
        if (null != hw) {
            writeHwVersionFields(sb, hw);
        } else if (null != rfHw) {
            writeExtendedHwVersion(sb, rfHw);
        } else {
            sb.append(NO_DATA_TEXT).newLine();
        }
        sb.addBlankLine();
    }

    protected void writeHwVersionFields(final PapStringBuilder sb, BaseApCmdHwVersion hw) {
        writeKeyValue(sb, "device-info.text.bom-revision", hw.getReserved1());
        writeKeyValue(sb, "device-info.text.pcb-id", hw.getPcbId());
        writeKeyValue(sb, "device-info.text.pcb-serial-number", hw.getPcbSerialNo());
        // Major and minor are joined with a dot, e.g. 2 and 1 give "2.1".
        writeKeyValue(sb, "device-info.text.pcb-version", hw.getPcbVersionMajor() + "." + hw.getPcbVersionMinor());
    }

    /**
     * Shares the four common fields with writeSecureHwVersion and adds only the PCB hardware
     * version.
     */
    protected void writeExtendedHwVersion(final PapStringBuilder sb, ApCmdExtendedHwVersion hw) {
        writeExtendedHwFields(sb, hw);
        writeKeyValue(sb, "device-info.text.pcb-hw-version", hw.getPcbHwVersion());
    }

    protected void writeSecureHwVersion(final PapStringBuilder sb, ApCmdExtendedSecureHwVersion hw) {
        writeExtendedHwFields(sb, hw);
        writeKeyValue(sb, "device-info.text.lock-body-type", hw.getLockBodyType());
    }

    /**
     * Common fields of both extended layouts; writeKeyValue skips any that are null.
     */
    protected void writeExtendedHwFields(final PapStringBuilder sb, BaseExtendedHwVersion hw) {
        writeKeyValue(sb, "device-info.text.bom-revision", hw.getBomRevision());
        writeKeyValue(sb, "device-info.text.pcb-id", hw.getPcbId());
        writeKeyValue(sb, "device-info.text.pcb-serial-number", hw.getPcbSerialNo());
        writeKeyValue(sb, "device-info.text.pcb-version", hw.getPcbVersionMajor() + "." + hw.getPcbVersionMinor());
    }

    /**
     * Shows the bootloader version from the info; when hasData is true the section becomes a
     * no-data section instead.
     */
    protected void writeVersionSection(PapStringBuilder sb, String titleKey, FirmwareInfo info, ParamId param) {
        if (hasData(param)) {
            writeNoDataSection(sb, titleKey);
        } else if (null != info) {
            writeTitledLine(sb, titleKey);
            writeKeyValue(sb, "device-info.text.version", info.getBootloaderVersion());
            sb.addBlankLine();
        }
    }

    /**
     * radioInfo feeds both the firmware and the bootloader sections; mcuInfo is not read here, and
     * subclasses reach it through getMcuInfo.
     */
    protected void writeFirmwareVersions(final PapStringBuilder sb) {
        writeDeviceSection(sb, deviceType);
        writeLegicVersions(sb);
        writeHwSection(sb, "device-info.text.fw-version.title", radioInfo, ParamId2.APCMD_PARAMID_INFO_MAIN_FW_VERSION);
        writeHwSectionByKey(sb, "device-info.text.hw-version.title");
        writeVersionSection(sb, "device-info.text.bl-version.title", radioInfo, ParamId2.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION);
    }

    /**
     * Appends the condition's text in parentheses only when it is not unknown; otherwise nothing
     * is appended.
     */
    private static void writeParenthesized(final PapStringBuilder sb, UnknownInterface condition) {
        if (!condition.isUnknown()) {
            sb.append(" (").append(condition).append(")");
        }
    }

    protected void writeHwSectionByKey(final PapStringBuilder sb, String titleKey) {
        writeHwVersion(sb, titleKey, (BaseApCmdHwVersion)getParam(ParamId2.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
    }

    /**
     * The title is capitalized before its length is measured, so the underline matches the printed
     * title, e.g. six characters give a six-character headline.
     */
    protected void writeTitledLine(PapStringBuilder sb, String key) {
        String title = TextUtils.capitalize(ResourceBundlePAP.TRANSLATOR.translate(key));
        sb.append(title).newLine();
        sb.append(makeHeadline(title.length())).newLine();
    }

    /**
     * Either the no-data marker or the device's channel mask follows the title, and both branches
     * end with a blank line.
     */
    protected void writeChannelMask(PapStringBuilder sb) {
        writeTitledLine(sb, "channel-mask");
        if (hasData(ParamId2.APCMD_PARAMID_CONF_UHF_CHANNELMASK)) {
            sb.appendTab().appendTranslate(NO_DATA_KEY);
            sb.addBlankLine();
        } else {
            sb.appendTab().append(getDevice().getChannelMask());
            sb.addBlankLine();
        }
    }

    /**
     * Same as writeOpenSection but followed by a blank line; an empty section writes nothing.
     */
    protected void writeSection(PapStringBuilder sb, Presentable section, ValuePairProvider... items) {
        if (!section.isEmpty()) {
            writeTitledLine(sb, section.getTitleTranslationKey());
            writeItems(sb, section, items);
            sb.addBlankLine();
        }
    }

    protected void writeOpenSection(PapStringBuilder sb, Presentable section, ValuePairProvider... items) {
        if (!section.isEmpty()) {
            writeTitledLine(sb, section.getTitleTranslationKey());
            writeItems(sb, section, items);
        }
    }

    /**
     * When hasData is true, noDataKey titles a no-data section and the given section is ignored.
     */
    protected void writeSectionOrNoData(PapStringBuilder sb, Presentable section, ParamId param, String noDataKey, ValuePairProvider... items) {
        if (hasData(param)) {
            writeNoDataSection(sb, noDataKey);
        } else {
            writeSection(sb, section, items);
        }
    }

    /**
     * Like writeSectionOrNoData but without the trailing blank line, so callers can append more
     * lines to the section.
     */
    protected void writeOpenSectionOrNoData(PapStringBuilder sb, Presentable section, ParamId param, String noDataKey, ValuePairProvider... items) {
        if (hasData(param)) {
            writeNoData(sb, noDataKey);
        } else {
            writeOpenSection(sb, section, items);
        }
    }

    /**
     * The extra items are written only when the first provider is non-empty.
     */
    protected void writeItems(PapStringBuilder sb, ValuePairProvider items, ValuePairProvider... moreItems) {
        if (!items.isEmpty()) {
            writeItemLines(sb, true, items);
            writeItemLines(sb, true, moreItems);
        }
    }

    protected void writeNoDataSection(final PapStringBuilder sb, String key) {
        writeNoData(sb, key);
        sb.addBlankLine();
    }

    /**
     * Writes a titled, underlined heading followed by an indented no-data marker line.
     */
    private void writeNoData(final PapStringBuilder sb, String key) {
        writeTitledLine(sb, key);
        sb.appendTab().appendTranslate(NO_DATA_KEY).newLine();
    }

    /**
     * A null value suppresses the whole line, label included.
     */
    protected void writeKeyValue(final PapStringBuilder sb, String key, Object value) {
        if (null != value) {
            sb.appendTab().appendTitleAndText(key, value).newLine();
        }
    }

    /**
     * A missing timestamp yields the tab-prefixed no-data text rather than an empty string; a
     * value of another type throws ClassCastException.
     */
    protected String formatTimestampParam(ParamId param) {
        ApCmdTimeStamp stamp = (ApCmdTimeStamp) getParam(param);
        return stamp != null ? formatCalendar(stamp.getCalendar()) : NO_DATA_TEXT;
    }

    protected void writeStatus(final PapStringBuilder sb) {
        writeParams(sb, ParamId2.APCMD_PARAMID_CONF_STATUS);
    }

    /**
     * Repeats the translated headline string length times, so the result is length characters long
     * only if that translation is one character.
     */
    String makeHeadline(int length) {
        return StringUtils.repeat(ResourceBundlePAP.TRANSLATOR.translate("system.headline.char"), length);
    }

    /**
     * Throws ClassCastException when the parameter holds another type; a missing parameter returns
     * null.
     */
    ApCmdSingleU32Parameter getU32Param(ParamId param) {
        return (ApCmdSingleU32Parameter) getParam(param);
    }

    /**
     * Every string produced by MessageStrings for the items becomes its own line, prefixed with a
     * tab when indented is true.
     */
    public void writeItemLines(final PapStringBuilder sb, final boolean indented, final ValuePairProvider... items) {
        for (String s : MessageStrings.toStrings(Arrays.asList(items))) {
            if (indented) {
                sb.appendTab();
            }
            sb.append(s).newLine();
        }
    }

    private void writeLegicVersions(final PapStringBuilder sb) {
        writeParams(sb, ExtendedParamId.EXTENDED_LEGIC_VERSIONS);
        writeParams(sb, ExtendedParamId.EXTENDED_LEGIC_VERSIONS_2);
    }

    /**
     * Appended on the title line after a separator; an unset location with hasData false appends
     * nothing.
     */
    private void writePhysicalLocation(final PapStringBuilder sb, ApCmdPhyLoc physicalLocation) {
        if (hasData(ParamId2.APCMD_PARAMID_INFO_PHYSICAL_LOCATION)) {
            sb.appendSeparator().appendTranslate(NO_DATA_KEY);
        } else if (!physicalLocation.isUnset()) {
            sb.appendSeparator().append(physicalLocation.getDisplayValue());
        }
    }

    /**
     * Hook called near the end of writeDeviceInfo, after the device state line.
     */
    abstract protected void writeExtra(final PapStringBuilder sb);

    /**
     * Hook called in writeDeviceInfo after the PAN id and before the common info.
     */
    abstract protected void writeDetails(final PapStringBuilder sb, D device);

    /**
     * A ComHub that has a value for either EAC flash parameter gets the device section without its
     * blank line, then the flash item lines, then the blank line; every other case uses the plain
     * section.
     */
    private void writeDeviceSection(final PapStringBuilder sb, Presentable deviceType) {
        if (getDevice() instanceof ComHub && hasEacFlashParam()) {
            writeOpenSectionOrNoData(sb, deviceType, ParamId2.APCMD_PARAMID_INFO_DEVICE, ApCmdDeviceType.getTitleKey());
            writeItemLines(sb, true, eacFlashItems());
            sb.addBlankLine();
        } else {
            writeSectionOrNoData(sb, deviceType, ParamId2.APCMD_PARAMID_INFO_DEVICE, ApCmdDeviceType.getTitleKey());
        }
    }

    private boolean hasEacFlashParam() {
        return hasValue(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A) || hasValue(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B);
    }

    /**
     * Precedence: A if its OEM code is used, else B if its OEM code is used, else A if present,
     * else B. For example, A present without OEM code and B with OEM code returns B. If neither
     * has a value the array holds null, so callers check hasEacFlashParam first.
     */
    private ValuePairProvider[] eacFlashItems() {
        ApCmdEacOemFlashParamA paramA = null;
        if (hasValue(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A)) {
            paramA = (ApCmdEacOemFlashParamA)getParam(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A);
            if (paramA.isOemCodeUsed()) {
                return new ValuePairProvider[] { paramA };
            }
        }
        ApCmdEacOemFlashParamB paramB = null;
        if (hasValue(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B)) {
            paramB = (ApCmdEacOemFlashParamB)getParam(ParamId2.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B);
            if (paramB.isOemCodeUsed()) {
                return new ValuePairProvider[] { paramB };
            }
        }
        if (Objects.nonNull(paramA)) {
            return new ValuePairProvider[] { paramA };
        }
        return new ValuePairProvider[] { paramB };
    }

    /**
     * Starts with a new line so the version follows the title line instead of joining it.
     */
    protected void writePapVersion(final PapStringBuilder sb) {
        sb.newLine();
        sb.appendTranslate("pap-version").append(": " + VersionInfo.pap);
    }

    /**
     * Parameters without a value are dropped; a stored value that is not a ValuePairProvider
     * throws ArrayStoreException when the array is filled.
     */
    private ValuePairProvider[] paramsToItems(ParamId... params) {
        return Arrays.stream(params).filter(this::hasValue).map(this::getParam).toArray(ValuePairProvider[]::new);
    }

    /**
     * Writes one indented "label: no data" line with no title or underline.
     */
    protected void writeNoDataOnly(PapStringBuilder sb, String labelKey) {
        sb.appendTab().appendTranslate(labelKey).appendColonAndSpace();
        sb.appendTranslate(NO_DATA_KEY).newLine();
    }
    /**
     * A ComHub is never supported; any other device needs an RF interface version that is not
     * unknown.
     */
    protected boolean isSupported(final D device) {
        return !(device instanceof ComHub) && !device.getRfIfcVersion().isUnknown();
    }
}
