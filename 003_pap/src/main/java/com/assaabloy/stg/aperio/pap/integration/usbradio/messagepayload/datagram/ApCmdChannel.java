/*
 * Lists the sixteen 2.4 GHz radio channels, numbered 11 to 26, plus an UNKNOWN entry. Each channel
 * carries its one-byte code, its centre frequency and the two parameter ids for its send and
 * receive counters. A channel is decoded from one byte read off the command stream, encoded back
 * as that single byte, and shown as the channel number with its frequency.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("radioChannel")
public enum  ApCmdChannel implements ApCmdDataType, Presentable, ApCmdEnumHelper.BaseEnum {


	/**
	 * Codes run from 0x0B to 0x1A, matching the channel numbers 11 to 26. Frequencies rise by
	 * 0.005 GHz per channel, starting at 2.405.
	 */
	CH_11(0x0B, 2.405F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_11, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_11),
	CH_12(0x0C, 2.410F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_12, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_12),
	CH_13(0x0D, 2.415F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_13, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_13),
	CH_14(0x0E, 2.420F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_14, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_14),
	CH_15(0x0F, 2.425F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_15, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_15),
	CH_16(0x10, 2.430F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_16, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_16),
	CH_17(0x11, 2.435F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_17, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_17),
	CH_18(0x12, 2.440F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_18, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_18),
	CH_19(0x13, 2.445F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_19, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_19),
	CH_20(0x14, 2.450F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_20, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_20),
	CH_21(0x15, 2.455F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_21, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_21),
	CH_22(0x16, 2.460F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_22, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_22),
	CH_23(0x17, 2.465F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_23, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_23),
	CH_24(0x18, 2.470F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_24, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_24),
	CH_25(0x19, 2.475F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_25, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_25),
	CH_26(0x1A, 2.480F, LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_26, LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_26),
	/**
	 * Built by the no-argument constructor below, so it carries no real channel number or
	 * frequency.
	 */
	UNKNOWN;

	private final ApCmdU8 channel;
	private final float frequency;
	private final ParamId sendParamId;
	private final ParamId receivesParamId;


	ApCmdChannel(int channel, float frequency, ParamId sendParamId, ParamId receivesParamId) {
		this.channel = new ApCmdU8(channel);
		this.frequency = frequency;
		this.sendParamId = sendParamId;
		this.receivesParamId = receivesParamId;
	}

	/**
	 * UNKNOWN gets ApCmdU8.UNKNOWN as its code, a frequency of -1, and
	 * APCMD_PARAMID_INFO_RFIFC_VERSION for both counter ids. Callers that ask it for counter ids
	 * therefore receive that id rather than null.
	 */
	ApCmdChannel() {
		channel = ApCmdU8.UNKNOWN;
		frequency = -1F;
		sendParamId = LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION;
		receivesParamId = LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION;
	}

	@Override
	public ApCmdU8 getCode() {
		return channel;
	}

	public ParamId getSendParamId() {
		return sendParamId;
	}

	public ParamId getReceivesParamId() {
		return receivesParamId;
	}

	/**
	 * Returns a new mutable list of every channel except UNKNOWN, in declaration order from CH_11
	 * to CH_26.
	 */
	public static List<ApCmdChannel> getValidChannels() {
		List<ApCmdChannel> validChannels = new ArrayList<>();

		for (ApCmdChannel channel : values()) {
			if (!channel.isUnknown()) {
				validChannels.add(channel);
			}
		}
		return validChannels;
	}

	/**
	 * Overloads the generated valueOf(String) to look a channel up by its byte code through
	 * ApCmdEnumHelper.
	 */
	public static ApCmdChannel valueOf(ApCmdU8 channel) {
		return ApCmdEnumHelper.getValueByCode(values(), channel);
	}

	/**
	 * Consumes exactly one byte from the reader and maps it through valueOf.
	 */
	public static ApCmdChannel create(ReadAperioCommand readAperioCommand) throws ServiceException {
		return valueOf(readAperioCommand.readU8());
	}

	/**
	 * For CH_11 the code 0x0B prints as 11, giving "11 (2.405 GHz)". The translator's locale picks
	 * the decimal separator, so some locales show "2,405". UNKNOWN skips formatting and returns
	 * the shared translated unknown text.
	 */
	@Override
	public String toString() {
		if (isUnknown()) {
			return CommonTranslatedMessages.UNKNOWN;
		}
		return String.format(ResourceBundlePAP.TRANSLATOR.getLocale(), "%d (%.3f GHz)", getCode().toLong(), frequency);
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(new ApCmdUBaseValue[]{channel});
	}

	/**
	 * An identity check is enough because each enum constant exists only once.
	 */
	@Override
	public boolean isUnknown() {
		return this == UNKNOWN;
	}

	@Override
	public String getTitleTranslationKey() {
		return "device-info.text.channel";
	}

	/**
	 * Returns a single pair whose key is the channel title key and whose value is the toString
	 * text.
	 */
	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
	}
}
