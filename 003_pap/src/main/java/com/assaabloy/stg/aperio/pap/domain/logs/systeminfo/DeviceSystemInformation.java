/*
 * Adds report sections built from device counters on top of the shared system information
 * formatting: a channel mask with per-channel send and receive counts, time since last reset, UHF
 * channel changes and reset diagnostics. Subclasses choose which protected append methods to call
 * and in what order. Each method reads its values from the device's parameter store through get,
 * and the uptime and retry sections are left out when their counters are missing or zero.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.StringUtils;

/**
 * Common class for a device's system information.
 */
public abstract class DeviceSystemInformation<DeviceType extends Device<?>> extends SimpleDeviceSystemInformation<DeviceType> {
  /**
   * Column widths for the channel table; leftPad only pads, so text longer than its width is not
   * cut and pushes later columns to the right.
   */
  private static final int CHANNEL_SENDS_SIZE = 15;
  private static final int CHANNEL_SIZE = 5;
  private static final int CHANNEL_RECEIVES_SIZE = 15;

  public DeviceSystemInformation(DeviceType device) {
    super(device);
  }

  /**
   * Mask section first, then the table, then a blank line to separate the next section.
   */
  protected void appendChannelMaskAndStats(PapStringBuilder sb) {
    appendChannelMask(sb);
    appendChannelStats(sb);
    sb.addBlankLine();
  }

  private void appendChannelStats(PapStringBuilder sb) {
    // Header row: each translated column title right-aligned in its column.
    sb.append(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel"),
            CHANNEL_SIZE));
    sb.append(StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel.sends"),
            CHANNEL_SENDS_SIZE));
    sb.append(
            StringUtils.leftPad(ResourceBundlePAP.TRANSLATOR.translate("device-info.text.channel.receives"),
                    CHANNEL_RECEIVES_SIZE)).newLine();
    // Underline row: each underline is as long as its translated title and right-aligned the same
    // way, so a 2-character title padded to 5 gets three spaces and then two headline characters
    // beneath it.
    sb.append(StringUtils.leftPad(createHeaderLine("device-info.text.channel"), CHANNEL_SIZE));
    sb.append(StringUtils.leftPad(createHeaderLine("device-info.text.channel.sends"), CHANNEL_SENDS_SIZE));
    sb.append(StringUtils.leftPad(createHeaderLine("device-info.text.channel.receives"), CHANNEL_RECEIVES_SIZE)).newLine();

    // One row per valid channel: its code, then the send and receive counters read from that
    // channel's parameter ids.
    for (ApCmdChannel channel : ApCmdChannel.getValidChannels()) {
      sb.append(StringUtils.leftPad(channel.getCode().toString(), CHANNEL_SIZE));
      // The Object cast selects String.valueOf(Object) instead of letting the generic result be
      // inferred as char[]; a null counter then prints as null.
      sb.append(StringUtils.leftPad(String.valueOf((Object) get(channel.getSendParamId())), CHANNEL_SENDS_SIZE + 2));
      sb.append(StringUtils.leftPad(String.valueOf((Object) get(channel.getReceivesParamId())), CHANNEL_RECEIVES_SIZE));
      sb.newLine();
    }
  }

  /**
   * Sized to the translated text, not to the translation key.
   */
  private String createHeaderLine(String s) {
    return createHeaderLine(ResourceBundlePAP.TRANSLATOR.translate(s).length());
  }

  protected void appendTimeSinceLastResetInfo(PapStringBuilder sb) {
    // Skipped when the uptime counter is missing or zero.
    if (isNotNullOrZero(LegacyParamId.APCMD_PARAMID_CNT_UPTIME)) {
      appendHeadLine(sb, "device-info.text.last-reset");
      // The counter is handed to ApCmdTimeWrapper as seconds and printed in its formatted form.
      sb.addTab().append(formatDuration(getApCmdU32GenericParameter(LegacyParamId.APCMD_PARAMID_CNT_UPTIME).getValue()));
      sb.addBlankLine();
    }
  }

  private String formatDuration(ApCmdU32 duration) {
    return ApCmdTimeWrapper.setSeconds(duration).getFormattedString();
  }

  protected void appendUhfChannelChanges(PapStringBuilder sb) {
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
            "device-info.text.channel-change");
  }

  /**
   * Each of these two lines appears only if its parameter is present; a present value of zero is
   * still printed, unlike the retry line below.
   */
  protected void appendUhfDiagnostics(PapStringBuilder sb) {
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT,
            "device-info.text.diagnostics-reset-count");
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS, "device-info.text.system-resets");

    // The retry line needs all three counters present and non-zero; if any one is missing or zero,
    // none of the three is shown. Each channel number is followed by its count in brackets.
    if (isNotNullOrZero(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24)
        && isNotNullOrZero(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25)
        && isNotNullOrZero(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26)) {
      sb.addTab().appendTranslate("device-info.text.reset.debug.info").addColonAndSpace();
      sb.append("24").append(GlobalFunctions.addBrackets(get(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24))).addSeparator();
      sb.append("25").append(GlobalFunctions.addBrackets(get(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25))).addSeparator();
      sb.append("26").append(GlobalFunctions.addBrackets(get(LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26))).newLine();
    }
  }

  /**
   * False for a missing parameter, a missing value or a zero value; the cast assumes the parameter
   * holds a single 32-bit value.
   */
  private boolean isNotNullOrZero(ParamId paramId) {
    ApCmdSingleU32Parameter paramData = getApCmdU32GenericParameter(paramId);
    return paramData != null && paramData.getValue() != null && !paramData.getValue().isZero();
  }
}
