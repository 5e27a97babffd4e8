/*
 * Builds a com hub's plain-text system-information report as one string: toFormattedString runs a
 * fixed sequence of section appenders into a single PapStringBuilder, and many of them write
 * nothing when the hub did not report the parameters they need. Subclasses supply
 * appendFlavourSpecificInformation, which runs right after the remote-open section.
 * Offline-detection diagnostics are pushed in per lock through addOfflineDetectionDiagnostic. They
 * must be added before toFormattedString to appear, and their table is written only when offline
 * detection is reported as enabled.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.DeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class ComHubSystemInformation extends DeviceSystemInformation<ComHub> {

  /**
   * Header translation keys of the offline-detection table in column order; index i pairs with
   * OFFLINE_DETECTION_COLUMN_SIZES[i], so the two arrays must keep the same length.
   */
  private static final String[] OFFLINE_DETECTION_COLUMNS = {"offline.detection.diagnostics.device-short-address",
      "mac-address", "offline.detection.diagnostics.received-polls", "offline.detection.diagnostics.missed-polls",
      "offline.detection.diagnostics.offline-events"};
  /**
   * Minimum width of each column; leftPad right-aligns a cell to this width and leaves longer text
   * unpadded, e.g. a 3-character short address in column 0 gets 7 leading spaces.
   */
  private static final int[] OFFLINE_DETECTION_COLUMN_SIZES = {10, 15, 20, 20, 20};

  /**
   * LinkedHashMap keeps locks in the order they were first added, which becomes the table's row
   * order; adding the same lock again replaces its diagnostic without moving its row.
   */
  private final Map<OnlineLock, ApCmdOfflineDetectionDiagnostic> offlineDetectionDiagnostics = new LinkedHashMap<>();

  ComHubSystemInformation(ComHub comHub) {
    super(comHub);
  }

  /**
   * The call order below is the section order of the report.
   */
  @Override
  public String toFormattedString() {
    final PapStringBuilder sb = new PapStringBuilder();
    appendDefaultSystemInformation(sb);
    appendProductionDates(sb);
    appendVersionInfo(sb);
    appendRemoteOpen(sb);
    appendFlavourSpecificInformation(sb);
    // Wiegand keypad
    appendPresentableSection(sb, getDevice().getWiegandKeypad());
    // Lock access decision timeout
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO);
    appendMifareUidReverseByteOrder(sb);
    appendStatusReportInterval(sb);
    appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE,
        LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT);
    appendChannelMaskAndStats(sb);
    appendUhfDiagnosticsData(sb);
    appendOfflineDetectionDiagnostics(sb);

    appendTimeSinceLastResetInfo(sb);

    return sb.toString();
  }

  private void appendProductionDates(PapStringBuilder sb) {
    appendHeadLine(sb, "device-info.text.production-date");
    appendTitleAndTextWithIndentation(
        sb,
        "device-info.text.main-board-production-date",
        getTimeStampString(LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE));
    sb.addBlankLine();
  }

  private void appendRemoteOpen(PapStringBuilder sb) {
    // The section appears if either the remote-open setting or its unlock time-to-live was
    // reported; each part is then written only if its own parameter is present.
    if (isPresent(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)
        || isPresent(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)) {
      appendHeadLine(sb, "remote-open.panel.header");
      appendRemoteOpenConfiguration(sb);
      appendWithTitleIfParameterExists(
          sb, LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, "command.eac.remote-unlock-ttl");
      sb.addBlankLine();
    }
  }

  private void appendRemoteOpenConfiguration(PapStringBuilder sb) {
    // Wiegand-capable hubs get the full remote-open presentable line; other hubs show only the
    // enabled flag, wrapped as a one-element value-pair list.
    if (getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
      appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
    } else {
      appendNonWiegandValuePairs(sb);
    }
  }

  private void appendNonWiegandValuePairs(PapStringBuilder sb) {
    if (isPresent(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)) {
      ApCmdRemoteOpen remoteOpen = get(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN);
      List<ValuePair> valuePairs = Collections.singletonList(remoteOpen.getEnabledValuePair());
      appendValuePairLines(sb, ValuePairProviderUtils.createValuePairProvider(valuePairs));
    }
  }

  abstract void appendFlavourSpecificInformation(PapStringBuilder sb);

  public boolean isOfflineDetectionEnabled() {
    // False when the hub never reported the enable parameter, so a missing value hides the
    // diagnostics table instead of failing on the cast.
    return isPresent(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE)
        && ((ApCmdOfflineDetection) get(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE)).isEnabled();
  }

  public void addOfflineDetectionDiagnostic(OnlineLock lock, ApCmdOfflineDetectionDiagnostic diagnostic) {
    offlineDetectionDiagnostics.put(lock, diagnostic);
  }

  /**
   * With offline detection enabled, a table of the hub's counters for each paired lock it could
   * read them of; each column is as wide as its size or its header, whichever is longer.
   */
  private void appendOfflineDetectionDiagnostics(PapStringBuilder sb) {
    if (isOfflineDetectionEnabled()) {
      appendHeadLine(sb, "offline.detection.diagnostics");
      // Headers are translated first because their translated lengths size the underline row
      // below.
      Object[] headers = Arrays.stream(OFFLINE_DETECTION_COLUMNS).map(ResourceBundlePAP.TRANSLATOR::translate).toArray();
      appendOfflineDetectionRow(sb, headers);
      // Underline row: each underline is built by createHeaderLine from its translated header's
      // length, then padded to the column size like any other cell.
      appendOfflineDetectionRow(sb, Arrays.stream(headers).map(header -> createHeaderLine(header.toString().length())).toArray());
      // One row per added lock: short address, truncated MAC, then received polls, missed polls
      // and offline events; a lock with no added diagnostic gets no row.
      offlineDetectionDiagnostics.forEach((lock, diagnostic) -> appendOfflineDetectionRow(sb, lock.getUhfAddress(),
          lock.getUhfMacAddress().truncated(), diagnostic.getReceivedPolls(), diagnostic.getMissedPolls(), diagnostic.getOfflineEvents()));
      sb.addBlankLine();
    }
  }

  private void appendOfflineDetectionRow(PapStringBuilder sb, Object... cells) {
    // Cell i is padded to OFFLINE_DETECTION_COLUMN_SIZES[i], so each row passes exactly one cell
    // per column; more cells than sizes would throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < cells.length; i++) {
      sb.append(StringUtils.leftPad(String.valueOf(cells[i]), OFFLINE_DETECTION_COLUMN_SIZES[i]));
    }
    sb.newLine();
  }

  private void appendUhfDiagnosticsData(PapStringBuilder sb) {
    // Unlike most sections here, this heading is always written; the inherited channel-change and
    // UHF diagnostic helpers fill it.
    appendHeadLine(sb, "device-info.text.diagnostic-counters");
    appendUhfChannelChanges(sb);
    appendUhfDiagnostics(sb);
    sb.addBlankLine();
  }

  private void appendMifareUidReverseByteOrder(PapStringBuilder sb) {
    ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder =
        getDevice().getMifareUidReverseByteOrder();
    // When isUnknown reports true, the whole section, heading included, is skipped.
    if (!mifareUidReverseByteOrder.isUnknown()) {
      appendHeadLine(sb, "wizard.page.mifare-uid-reverse-byte-order.title");
      appendValuePairLines(sb, mifareUidReverseByteOrder);
      sb.addBlankLine();
    }
  }
}
