/*
 * Renders the device information of an offline lock as translated plain text, appending every
 * section to one PapStringBuilder in the fixed order set by build. Most entries are written
 * through inherited helpers keyed by parameter id. Several are included only when the lock's
 * firmware supports an AperioFeature or the lock is of a given kind. A parameter read error turns
 * its entry into a no-data or unavailable line instead of a value. The UTC time is the only state
 * held here: addDeviceTime reads it and reports the time as unavailable while it is null.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TextWrapper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;

import java.util.Arrays;
import java.util.List;

public class OfflineDeviceInfoReport extends DeviceInfoLog<OfflineLock> {

    /**
     * Title key shared by both daylight-saving paths, and also used for the unavailable line
     * written when a DST parameter read failed.
     */
    private static final String DST_DESCRIPTION_KEY = "dst.command.description";

    // counter param ids
    private static final ParamId[] COUNTER_PARAM_IDS = {ParamId.APCMD_PARAMID_CNT_SYS_RESETS,
            ParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS, ParamId.APCMD_PARAMID_CNT_AUTH_READINGS,
            ParamId.APCMD_PARAMID_CNT_READINGS, ParamId.APCMD_PARAMID_CNT_OPERATIONS,
            ParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ, ParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
            ParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT};
    // voltage param ids
    private static final ExtendedParamId[] VOLTAGE_PARAM_IDS = {ExtendedParamId.EXTENDED_STATUS_VOLTAGE,
            ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC};

    /**
     * Set from outside through setUtcTime; null means no time was obtained, and addDeviceTime then
     * writes the unavailable line instead of a clock value.
     */
    private ApCmdUTCTime utcTime;

    public OfflineDeviceInfoReport(OfflineLock lock) {
        super(lock);
    }

    @Override
    public String build() {
        // The call order below is the section order in the output; the single blank line separates
        // the device status block from the version block.
        PapStringBuilder builder = new PapStringBuilder();
        addParameters(builder);
        addBasicParams(builder);
        addToggleAndSiteCode(builder);
        addOfficeTimes(builder);
        addDeviceStatus(builder);
        builder.addBlankLine();
        addVersions(builder);
        addDataRetentionPeriod(builder);
        addOnlyOwnAuditTrails(builder);
        addInterventionMediaAccess(builder);
        addDeviceId(builder);
        addCounters(builder);
        addTimestamps(builder);
        return builder.toString();
    }

    /**
     * MIFARE security is shown only for standard Classic offline locks whose firmware supports the
     * feature; addBasicParams calls it between the SOAA Classic and DESFire configurations, so the
     * entry falls between them.
     */
    private void addMifareSecurity(PapStringBuilder builder) {
        if (AperioFeature.MIFARE_SECURITY.isSupportedBy(getDevice().getFirmwareVersion())
                && getDevice().isOfflineStdClassic()) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY);
        }
    }

    private void addDataRetentionPeriod(PapStringBuilder builder) {
        if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(getDevice().getFirmwareVersion())) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD);
        }
    }

    private void addOnlyOwnAuditTrails(PapStringBuilder builder) {
        if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(getDevice().getFirmwareVersion())
                && getDevice().supportsOnlyOwnAuditTrails()) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS);
        }
    }

    private void addInterventionMediaAccess(PapStringBuilder builder) {
        if (AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(getDevice().getFirmwareVersion())
                && getDevice().isOfflineSoaa()) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS);
        }
    }

    /**
     * Skips the whole counter section, voltage included, when none of the eight counter ids or the
     * two voltage ids has a value or an error; a lock that answered only the voltage request with
     * an error still gets the section, so that error is shown.
     */
    private void addCounters(PapStringBuilder builder) {
        if (Arrays.stream(COUNTER_PARAM_IDS).anyMatch(this::hasParamValue)
                || Arrays.stream(COUNTER_PARAM_IDS).anyMatch(this::hasParamError)
                || Arrays.stream(VOLTAGE_PARAM_IDS).anyMatch(this::hasParamValue)
                || Arrays.stream(VOLTAGE_PARAM_IDS).anyMatch(this::hasParamError)) {
            super.addCounterParameters(builder);
        }
    }

    @Override
    protected void addDeviceSpecificInfo(PapStringBuilder builder, OfflineLock lock) {

    }

    private void addOfficeTimes(PapStringBuilder builder) {
        writeValue(builder, getDevice().getOfficeTimes(), ParamId.APCMD_PARAMID_OFFICE_TIMES,
                ApCmdOfficeTimes.getDefaultTitleKey());
    }

    @Override
    protected void writeExtra(PapStringBuilder builder) {
        builder.append2(ResourceBundlePAP.TRANSLATOR.translate("device-info.text-offline-version"));
        builder.addBlankLine();
    }

    private void addToggleAndSiteCode(PapStringBuilder builder) {
        OfflineLock lock = getDevice();
        // toggle mode
        ApCmdPermanentToggleMode mode = lock.getPermanentToggleMode();
        writeValue(builder, mode, ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE,
                ApCmdPermanentToggleMode.getDefaultTitleKey());
        // site code
        writeValue(builder, lock.getSiteCode(), ParamId.APCMD_PARAMID_SITE_CODE,
                ApCmdSiteCode.getDefaultTitleKey());
        // door id
        addDoorInfo(builder, lock);
    }

    /**
     * Chooses among three door layouts. An OSS lock whose firmware supports extended SOAA door
     * info gets separate door id and door groups entries. An OSS lock on older firmware gets the
     * single SOAA door info parameter. Any other lock gets the plain door info parameter.
     */
    private void addDoorInfo(PapStringBuilder builder, OfflineLock lock) {
        if (lock.isOss()) {
            if (AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(lock.getFirmwareVersion())) {
                addSoaaDoorId(builder, lock.getExtendedSoaaDoorId(), ApCmdExtendedSoaaDoorId.getDoorIdKey());
                addSoaaDoorInfo(builder, lock.getExtendedSoaaDoorInfo(), ApCmdExtendedSoaaDoorInfo.getDoorGroupsKey());
            } else {
                writeValue(builder, lock.getDoorInfo(), ParamId.APCMD_PARAMID_SOAA_DOOR_INFO,
                        AbstractApCmdDoorInfo.getTitleKey());
            }
        } else {
            writeValue(builder, lock.getDoorInfo(), ParamId.APCMD_PARAMID_DOOR_INFO,
                    AbstractApCmdDoorInfo.getTitleKey());
        }
    }

    /**
     * The title is written before the branch, so a read error still appears under its heading; the
     * passed door id key labels the no-data line.
     */
    private void addSoaaDoorId(PapStringBuilder builder, ApCmdExtendedSoaaDoorId doorId, String text) {
        writeTitle(builder, doorId.getTitleKey());
        if (hasParamError(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID)) {
            writeLine(builder, text, ResourceBundlePAP.TRANSLATOR.translate("device-info.text.no-data"));
        } else {
            writeSingle(builder, doorId);
        }
    }

    /**
     * Writes no title of its own; on a read error it emits one no-data line and a blank line,
     * otherwise the wrapped door group list, which also ends in a blank line.
     */
    protected void addSoaaDoorInfo(PapStringBuilder builder, Presentable labelled, String text) {
        if (hasParamError(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO)) {
            writeLine(builder, text, ResourceBundlePAP.TRANSLATOR.translate("device-info.text.no-data"));
            builder.addBlankLine();
        } else {
            writeWrapped(builder, labelled);
        }
    }

    // Writes the first message with its value wrapped over indented continuation lines
    private void writeWrapped(PapStringBuilder builder, ValuePairProvider group) {
        // Only the first value pair is used, so a provider with an empty list fails here with an
        // IndexOutOfBoundsException.
        String title = TextUtils.capitalize(group.getValuePairs().get(0).getTitle());
        // The value is split by TextWrapper with a limit of 20; an empty result writes nothing but
        // the closing blank line.
        List<String> lines = TextWrapper.wrap(group.getValuePairs().get(0).getValue(), 20);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (i == 0) {
                builder.appendTab();
                builder.append2(title);
                builder.appendColonAndSpace();
                builder.append2(line).addBlankLine();
            } else {
                builder.appendTab();
                // Continuation lines get the tab plus thirteen spaces instead of title and colon;
                // a value wrapped into three lines gives one titled line and two indented ones.
                builder.append2("             " + line).addBlankLine();
            }
        }
        builder.addBlankLine();
    }

    /**
     * Same layout as the first line of writeWrapped without wrapping: tab, capitalized title,
     * colon and the full value of the first value pair.
     */
    private void writeSingle(PapStringBuilder builder, ValuePairProvider group) {
        ValuePair formatted = group.getValuePairs().get(0);
        String title = TextUtils.capitalize(formatted.getTitle());
        builder.appendTab();
        builder.append2(title);
        builder.appendColonAndSpace();
        builder.append2(formatted.getValue()).addBlankLine();
    }

    /**
     * Reached only from addDeviceTime, so time zone and DST lines always follow the device time;
     * legacy firmware reads the basic DST parameter and newer firmware the extended one.
     */
    private void addTimeZone(PapStringBuilder builder) {
        OfflineLock lock = getDevice();
        writeValue(builder, lock.getTimeZone2(), ParamId.APCMD_PARAMID_TIMEZONE, ApCmdTimeZone.getDefaultTitleKey());
        if (lock.getFirmwareVersion().isLegacy()) {
            addDaylightSaving(builder, lock);
        } else {
            addExtendedDaylightSaving(builder, lock);
        }
    }

    private void addDaylightSaving(PapStringBuilder builder, OfflineLock lock) {
        if (hasParamError(ParamId.APCMD_PARAMID_DAYLIGHT_SAVING)) {
            writeUnavailable(builder, DST_DESCRIPTION_KEY);
        } else {
            ApCmdDaylightSaving dst = lock.getDaylightSaving();
            // DST is written only when a setting exists, is enabled and the zone uses daylight
            // time; if any check fails nothing is written, not even a title.
            if (dst != null && dst.isEnabled() && lock.getTimeZone2().usesDaylightTime()) {
                writeNoData(builder, dst.formatInZone(lock.getTimeZone()));
            }
        }
    }

    private void writeNoData(PapStringBuilder builder, String text) {
        writeTitle(builder, DST_DESCRIPTION_KEY);
        builder.append2(text);
    }

    private void addExtendedDaylightSaving(PapStringBuilder builder, OfflineLock lock) {
        if (hasParamError(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING)) {
            writeUnavailable(builder, DST_DESCRIPTION_KEY);
        } else {
            ApCmdExtendedDaylightSaving dst = lock.getExtendedDaylightSaving();
            // Unlike the legacy path there is no enabled flag, so a present setting and a zone
            // with daylight time are enough.
            if (dst != null && lock.getTimeZone2().usesDaylightTime()) {
                writeNoData(builder, dst.formatInZone(lock.getTimeZone()));
            }
        }
    }

    @Override
    void addDeviceTime(PapStringBuilder builder) {
        // Device time comes from the stored utcTime rather than a parameter lookup; the time zone
        // follows whether or not the time itself was available.
        if (utcTime != null) {
            writeDeviceTime(builder, utcTime.getCalendar());
        } else {
            writeUnavailable(builder, "device-info.text.devicetime.title");
        }
        addTimeZone(builder);
    }

    public void setUtcTime(ApCmdUTCTime utcTime) {
        this.utcTime = utcTime;
    }

    /**
     * Writes card and reader configuration groups in a fixed order, with the MIFARE security entry
     * inserted after the SOAA MIFARE Classic configuration.
     */
    private void addBasicParams(PapStringBuilder builder) {
        writeGroups(builder, getDevice().getMifareSectors());
        writeGroups(builder, getDevice().getDesFireCardSetup());
        writeGroups(builder, getDevice().getSoaaMifareClassicCfg());
        addMifareSecurity(builder);
        writeGroups(builder, getDevice().getSoaaDesFireCfg());
        writeGroups(builder, getDevice().getSoaaLegicCfg());
        writeGroups(builder, getDevice().getSoaaLegicCfg2());
    }
}
