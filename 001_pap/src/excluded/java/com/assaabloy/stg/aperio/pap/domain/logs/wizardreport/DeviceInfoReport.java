/*
 * Builds a plain-text report of a ComHub's configuration and diagnostics by appending sections to
 * one PapStringBuilder in the fixed order set by render. Each section helper reads the device or
 * its parameters through inherited accessors and writes a title, its items and a blank line.
 * Several helpers skip their section when a value is absent or at its default. Subclasses supply
 * writeChannelTable, which fills one slot in the middle of the report, and the report ends with a
 * fixed-width offline-detection table with one row per paired lock.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.wizardreport;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.DeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract because the section written by writeChannelTable differs per hub type; the constructor
 * is package-private, so only subclasses in this package can create a report.
 */
public abstract class DeviceInfoReport extends DeviceSystemInformation<ComHub> {

    /**
     * Column widths in characters for the offline-detection table; StringUtils.leftPad
     * right-aligns each cell within its width, and text already longer than the width is not
     * padded.
     */
    private static final int SHORT_ADDRESS_WIDTH = 10;
    private static final int MAC_ADDRESS_WIDTH = 15;
    private static final int RECEIVED_POLLS_WIDTH = 20;
    private static final int MISSED_POLLS_WIDTH = 20;
    private static final int OFFLINE_EVENTS_WIDTH = 20;
    /**
     * Extra padding added only to the MAC column of each data row, making it 15 + 3 = 18
     * characters wide, while both header rows use 15.
     */
    private static final int LINE_INDENT = 3;

    DeviceInfoReport(ComHub device) {
        super(device);
    }

    /**
     * Every helper appends to the same builder, so the order of calls here is the order of
     * sections in the output; moving a call moves its section.
     */
    @Override
    public String render() {
        PapStringBuilder sb = new PapStringBuilder();

        writeDeviceInfo(sb);
        addPairedLocks(sb);

        addProductionDate(sb);

        writeFirmwareVersions(sb);
        addRadioVersionIfSupported(sb);
        addRemoteOpen(sb);

        // Subclass hook, placed after remote open and before the Wiegand keypad lines.
        writeChannelTable(sb);

        // Add wiegand keypad info
        writeItems(sb, getDevice().getWiegandKeypad());

        // Add access decision timeout
        writeParams(sb, ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO);

        addMifareUidByteOrder(sb);
        addMifareAadpSelection(sb);
        writeConfStatus(sb);

        addOfflineDetectionEnabled(sb);
        addOfflineDetectionTimeout(sb);

        writeRadioMac(sb);

        addDiagnosticCounters(sb);
        addOfflineDetectionDiagnostics(sb);
        writeBoardIds(sb);

        return sb.toString();
    }

    /**
     * Both branches write the same title and key and differ only in the value: the translated
     * no-data text when hasData is true for the production-date parameter, otherwise the timestamp
     * formatted from it.
     */
    private void addProductionDate(final PapStringBuilder sb) {
        if (hasData(ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE)) {
            writeTitledLine(sb, "device-info.text.production-date");
            writeKeyValue(sb, "device-info.text.main-board-production-date", ResourceBundlePAP.TRANSLATOR.translate("device-info.text.no-data"));
        } else {
            writeTitledLine(sb, "device-info.text.production-date");
            writeKeyValue(sb, "device-info.text.main-board-production-date", formatTimeStamp(ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE));
        }
        sb.addBlankLine();
    }

    /**
     * Radio firmware and bootloader versions are written only when the hub's RF interface version
     * supports the UHF-version feature; otherwise no radio section appears at all.
     */
    private void addRadioVersionIfSupported(final PapStringBuilder sb) {
        if (AperioFeature.UHF_VERSION_FOR_COMHUB.isSupportedBy(getDevice().getRfIfcVersion())) {
            addRadioVersions(sb);
        }
    }

    private void addRadioVersions(final PapStringBuilder sb)
    {
        writeHwSection(sb, "device-info.text.fw-version-radio.title", getVersionSource(), ParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION);
        writeVersionSection(sb, "device-info.text.bl-version-radio.title", getVersionSource(), ParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION);
    }

    /**
     * The section is written only when hasData is false for both remote-open parameters and at
     * least one of them has a value. If either hasData check is true, a no-data section is written
     * instead; if neither has a value, nothing is written.
     */
    private void addRemoteOpen(final PapStringBuilder sb) {
        if (!hasData(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN) && !hasData(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)) {
            if (hasValue(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN) || hasValue(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)) {
                writeTitledLine(sb, "remote-open.panel.header");
                addRemoteOpenCommand(sb);
                writeParam(sb, ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, "command.eac.remote-unlock-ttl");
                sb.addBlankLine();
            }
        } else {
            writeNoDataSection(sb, "remote-open.panel.header");
        }
    }

    /**
     * Hubs with the Wiegand capability get the remote-open parameter as a full record under
     * ApCmdRemoteOpen's title key; other hubs get only its enabled property.
     */
    private void addRemoteOpenCommand(PapStringBuilder sb){
        if (getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
            writeRecord(sb, ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen.titleKey());
        } else {
            addRemoteOpenLegacy(sb);
        }
    }

    /**
     * The stored parameter is cast to ApCmdRemoteOpen, so the value under that id must have that
     * type; the single property is wrapped in a one-element group for writeItems.
     */
    private void addRemoteOpenLegacy(final PapStringBuilder sb) {
        if (hasValue(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)) {
            writeItems(sb, MessageStrings.group(Collections.singletonList(
                    ((ApCmdRemoteOpen) getParam(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)).getEnabledProperty())));
        }
    }

    abstract void writeChannelTable(final PapStringBuilder sb);

    /**
     * The title and the trailing blank line are always written, around the basic counters and then
     * the extended counters.
     */
    private void addDiagnosticCounters(final PapStringBuilder sb) {
        writeTitledLine(sb, "device-info.text.diagnostic-counters");
        writeCounters(sb);
        writeExtendedCounters(sb);
        sb.addBlankLine();
    }

    /**
     * Written only when the byte-order setting differs from its default, so a hub at the default
     * shows no Mifare UID section.
     */
    private void addMifareUidByteOrder(final PapStringBuilder sb) {
        final ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder = getDevice().getMifareUidReverseByteOrder();

        if (!mifareUidReverseByteOrder.isDefault()) {
            writeTitledLine(sb, "wizard.page.mifare-uid-reverse-byte-order.title");
            writeItems(sb, mifareUidReverseByteOrder);
            sb.addBlankLine();
        }
    }

    private void addMifareAadpSelection(final PapStringBuilder sb) {
        ApCmdConfMifareAADPMessageSelection mifareAadpMessageSelection = getDevice().getMifareAadpMessageSelection();

        // Compared by identity with the DEFAULT constant, so only that exact instance counts as
        // the default.
        if (mifareAadpMessageSelection != ApCmdConfMifareAADPMessageSelection.DEFAULT) {
            writeTitledLine(sb, "wizard.page.mifare-aadp-message-selection.title");
            writeItems(sb, mifareAadpMessageSelection);
            sb.addBlankLine();
        }
    }

    /**
     * Each lock becomes one tab-indented line: the MAC address, the radio setting in parentheses,
     * then the EAC address and RF interface version, with separators between them. An empty list
     * still gets the title plus a translated no-paired-locks line.
     */
    private void addPairedLocks(final PapStringBuilder sb) {
        final List<OnlineLock> pairedLocks = getDevice().getPairedLocks();

        writeTitledLine(sb, "device-info.text.paired-locks.title");

        if (!pairedLocks.isEmpty()) {
            for (final OnlineLock lock : pairedLocks) {
                sb.appendTab();
                addMacAddress(sb, lock.getMacAddress());
                addRadioSetting(sb, lock.getUhfLink());
                sb.appendSeparator();
                addEacAddress(sb, lock.getEacAddress());
                sb.appendSeparator();
                addRfVersion(sb, lock.getRfIfcVersion());
                sb.newLine();
            }
        } else {
            sb.appendTab();
            sb.appendTranslate("device-info.text.no-paired-locks").newLine();
        }

        sb.addBlankLine();
    }

    private static void addMacAddress(final PapStringBuilder sb, final UhfMacAddress mac) {
        sb.appendValue(mac);
    }

    private static void addRadioSetting(final PapStringBuilder sb, final UhfAddress radioSetting) {
        sb.appendSpace().appendParentheses(radioSetting);
    }

    private static void addEacAddress(final PapStringBuilder sb, final LockEacAddress eacAddress) {
        sb
                .appendTitleAndText("device-info.text.eac-address", eacAddress);
    }

    private static void addRfVersion(final PapStringBuilder sb, final ApCmdRfIfcVersion rfVersion) {
        sb.appendTitleAndText("rfif-version", rfVersion);
    }

    protected void addOfflineDetectionEnabled(final PapStringBuilder sb) {
        writeParams(sb, ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE);
    }

    protected void addOfflineDetectionTimeout(final PapStringBuilder sb) {
        writeParams(sb, ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT);
    }

    private void addOfflineDetectionDiagnostics(final PapStringBuilder sb) {
        final Optional<ApCmdOfflineDetection> offlineDetectionEnabled = getDevice().getOfflineDetectionEnabled();
        // The table appears only when offline detection is reported and enabled; an empty Optional
        // skips it just as a disabled setting does.
        if (offlineDetectionEnabled.isPresent() && offlineDetectionEnabled.get().isEnabled()) {
            writeTitledLine(sb, "offline.detection.diagnostics");
            sb.newLine();
            // The first header row holds the translated column names, each right-aligned to its
            // column width.
            sb.appendText(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("offline.detection.diagnostics.device-short-address"), SHORT_ADDRESS_WIDTH));
            sb.appendText(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("mac-address"), MAC_ADDRESS_WIDTH));
            sb.appendText(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("offline.detection.diagnostics.received-polls"), RECEIVED_POLLS_WIDTH));
            sb.appendText(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("offline.detection.diagnostics.missed-polls"), MISSED_POLLS_WIDTH));
            sb.appendText(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("offline.detection.diagnostics.offline-events"), OFFLINE_EVENTS_WIDTH));
            sb.newLine();
            // The second header row passes the same keys through headlineFor and pads them to the
            // same widths.
            sb.appendText(StringUtils.leftPad(headlineFor("offline.detection.diagnostics.device-short-address"), SHORT_ADDRESS_WIDTH));
            sb.appendText(StringUtils.leftPad(headlineFor("mac-address"), MAC_ADDRESS_WIDTH));
            sb.appendText(StringUtils.leftPad(headlineFor("offline.detection.diagnostics.received-polls"), RECEIVED_POLLS_WIDTH));
            sb.appendText(StringUtils.leftPad(headlineFor("offline.detection.diagnostics.missed-polls"), MISSED_POLLS_WIDTH));
            sb.appendText(StringUtils.leftPad(headlineFor("offline.detection.diagnostics.offline-events"), OFFLINE_EVENTS_WIDTH));
            sb.newLine();

            for (final OnlineLock lock : getDevice().getPairedLocks()) {
                ApCmdOfflineDetectionDiagnostic offlineDetectionDiagnostic = lock.getOfflineDetectionDiagnostic();

                // Data row with the UHF link value, the MAC short id, then received polls, missed
                // polls and offline events. For example, a link value of 5 becomes nine spaces
                // followed by "5" in the 10-wide first cell. The three counters use
                // OFFLINE_EVENTS_WIDTH, which equals the two poll widths at 20.
                sb.appendText(StringUtils.leftPad(String.valueOf(lock.getUhfLink().getValue()), SHORT_ADDRESS_WIDTH));
                sb.appendText(StringUtils.leftPad(String.valueOf(lock.getMacAddress().getShortId()), MAC_ADDRESS_WIDTH + LINE_INDENT));
                sb.appendText(StringUtils.leftPad(String.valueOf(offlineDetectionDiagnostic.getReceivedPolls().getValue()), OFFLINE_EVENTS_WIDTH));
                sb.appendText(StringUtils.leftPad(String.valueOf(offlineDetectionDiagnostic.getMissedPolls().getValue()), OFFLINE_EVENTS_WIDTH));
                sb.appendText(StringUtils.leftPad(String.valueOf(offlineDetectionDiagnostic.getOfflineEvents().getValue()), OFFLINE_EVENTS_WIDTH));
                sb.newLine();
            }
            // Two line breaks end the table before the board ids are written.
            sb.newLine();
            sb.newLine();
        }
    }

}
