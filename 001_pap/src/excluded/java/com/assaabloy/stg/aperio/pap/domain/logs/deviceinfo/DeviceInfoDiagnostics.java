/*
 * Adds diagnostic sections to a device info report: a per-channel table of send and receive
 * counts, the time since the last reset, the UHF channel change count and the reset counters. Each
 * value is read from the device's parameter store through the base report's hasData, getParam and
 * getU32Param. Each writer appends translated labels, values or a no-data marker to the caller's
 * PapStringBuilder. writeChannels writes the base class's channel mask section before the table
 * and ends with a blank line, and subclasses choose which of these protected writers to call and
 * in what order.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo;

import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public abstract class DeviceInfoDiagnostics<D extends DeviceInfo> extends DeviceInfoReport<D> {

    /**
     * Column widths in characters for the right-aligned channel table; MARGIN is added only to the
     * sends cell of data rows, so a sends value is padded to 17 characters while its header is
     * padded to 15.
     */
    private static final int SEND_WIDTH = 15;
    private static final int CHANNEL_WIDTH = 5;
    private static final int RECEIVE_WIDTH = 15;
    private static final  int MARGIN = 2;

    public DeviceInfoDiagnostics(final D device) {
        super(device);
    }

    protected void writeChannels(final PapStringBuilder sb) {
        writeChannelMask(sb);
        writeChannelTable(sb);
        sb.addBlankLine();
    }

    /**
     * Writes a label row and an underline row, then one row per known channel, then a single
     * footnote if any cell was shown as "*".
     */
    private void writeChannelTable(final PapStringBuilder sb) {
        sb.append(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel"), CHANNEL_WIDTH));
        sb.append(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel.sends"), SEND_WIDTH));
        sb.append(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel.receives"), RECEIVE_WIDTH));
        sb.newLine();
        sb.append(StringUtils.leftPad(headlineFor("device-info.text.channel"), CHANNEL_WIDTH));
        sb.append(StringUtils.leftPad(headlineFor("device-info.text.channel.sends"), SEND_WIDTH));
        sb.append(StringUtils.leftPad(headlineFor("device-info.text.channel.receives"), RECEIVE_WIDTH));
        sb.newLine();

        // Counts cells printed as "*"; any count above zero adds the no-data footnote once after
        // the last row.
        int noDataFields = 0;
        for (ApCmdChannel channel : ApCmdChannel.getKnownChannels()) {
            sb.append(StringUtils.leftPad(channel.getCode3().toString(), CHANNEL_WIDTH));
            // When hasData is true for the sends param, the cell shows "*" instead of a value;
            // otherwise getParam's result goes through String.valueOf, so a null result prints as
            // the text "null".
            if (hasData(channel.getSendsParamId())) {
                sb.append(StringUtils.leftPad("*", SEND_WIDTH + MARGIN));
                noDataFields++;
            } else {
                sb.append(StringUtils.leftPad(String.valueOf(getParam(channel.getSendsParamId())), SEND_WIDTH + MARGIN));
            }
            if (hasData(channel.getReceivesParamId())) {
                noDataFields++;
                sb.append(StringUtils.leftPad("*", RECEIVE_WIDTH));
            } else {
                sb.append(StringUtils.leftPad(String.valueOf(getParam(channel.getReceivesParamId())), RECEIVE_WIDTH));
            }
            sb.newLine();
        }

        if (noDataFields > 0) {
            sb.append("* ").appendTranslate("device-info.text.no-data");
        }
    }

    /**
     * Builds an underline exactly as long as the translated label, e.g. a five-character label
     * gives five headline characters, which the table then left-pads to the column width.
     */
    protected String headlineFor(final String key) {
        return makeHeadline(ResourceBundlePAP.TRANSLATOR.translate(key).length());
    }

    /**
     * Three cases: a non-zero uptime prints a titled line and the formatted time; otherwise, if
     * hasData is true, the title with a no-data marker; otherwise nothing at all.
     */
    protected void writeLastReset(final PapStringBuilder sb) {
        if (hasNonZeroValue(ParamId2.APCMD_PARAMID_CNT_UPTIME)) {
            writeTitledLine(sb, "device-info.text.last-reset");
            sb.appendTab().append(formatU32(getU32Param(ParamId2.APCMD_PARAMID_CNT_UPTIME).getValue()));
            sb.addBlankLine();
        } else if (hasData(ParamId2.APCMD_PARAMID_CNT_UPTIME)) {
            writeTitledLine(sb, "device-info.text.last-reset");
            sb.appendTab().appendTranslate("device-info.text.no-data");
            sb.addBlankLine();
        }
    }

    /**
     * Treats the U32 counter as a number of seconds and renders it as display text through the
     * time wrapper.
     */
    static private String formatU32(ApCmdU32 value) {
        return com.assaabloy.stg.aperio.pap.common.ApCmdTimeWrapper.setSeconds(value).toDisplayString();
    }

    protected void writeUhfChannelChanges(PapStringBuilder sb) {
        writeParam(sb, ParamId2.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES, "device-info.text.channel-change");
    }

    /**
     * The two plain counters go through writeParam, so each prints a value, a no-data line or
     * nothing, independently of the retry line below.
     */
    protected void writeResetCounters(PapStringBuilder sb) {
        writeParam(sb, ParamId2.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT, "device-info.text.diagnostics-reset-count");
        writeParam(sb, ParamId2.APCMD_PARAMID_CNT_SYS_RESETS, "device-info.text.system-resets");

        // The retry line needs all three channel counters to be non-zero; for example, values 3, 0
        // and 5 fall through to the next branch.
        if (hasNonZeroValue(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24)
                && hasNonZeroValue(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25)
                && hasNonZeroValue(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26)) {
            sb.appendTab().appendTranslate("device-info.text.reset.debug.info").appendColonAndSpace();
            sb.append("24").append(TextUtils.bracket(getParam(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24))).appendSeparator();
            sb.append("25").append(TextUtils.bracket(getParam(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25))).appendSeparator();
            sb.append("26").append(TextUtils.bracket(getParam(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26))).newLine();
        } else if (hasData(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24)
                    || hasData(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25)
                    || hasData(ParamId2.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26)) {
            // Reached when at least one counter is zero or missing; if hasData is true for any of
            // the three, one no-data line replaces the retry line, and otherwise nothing is
            // written.
            writeNoDataOnly(sb, "device-info.text.reset.debug.info");
        }
    }

    /**
     * Null-safe check for the parameter and for its value, but getU32Param casts, so a param
     * holding anything other than ApCmdSingleU32Parameter throws ClassCastException here.
     */
    private boolean hasNonZeroValue(ParamId param) {
        ApCmdSingleU32Parameter cnt = getU32Param(param);
        return Objects.nonNull(cnt) && Objects.nonNull(cnt.getValue()) && cnt.getValue().isNonZero();
    }

}
