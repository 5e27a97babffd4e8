/*
 * Holds the card-read detection options as a list of flags decoded from a 16-bit mask, encodes
 * them back into that mask, and renders them as one translated line for display. Both decoding and
 * encoding go through ApCmdCardReadDetectionSettingsBitMask, so bits it does not define are
 * dropped on read and never written back. A shared UNKNOWN instance with an empty list marks
 * settings that were never read.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdCardReadDetectionSettings")
public class ApCmdCardReadDetectionSettings extends ApCmd implements UnknownInterface, ApCmdDataType, Presentable {

	/**
	 * Built by the private constructor, and isUnknown compares each instance against it.
	 */
	public static final ApCmdCardReadDetectionSettings UNKNOWN = new ApCmdCardReadDetectionSettings();

	@XStreamAlias("cardReadDetectionSettingsBitMask")
    private final List<ApCmdCardReadDetectionSettingsBitMask> cardReadDetectionSettingsBitMask;

	public ApCmdCardReadDetectionSettings(ApCmdU16 bitMask) {
		cardReadDetectionSettingsBitMask = ApCmdCardReadDetectionSettingsBitMask.parseBits(bitMask);
	}

	/**
	 * Consumes exactly one 16-bit value from the reader.
	 */
	public ApCmdCardReadDetectionSettings(ReadAperioCommand readAperioCommand) throws ServiceException{
		cardReadDetectionSettingsBitMask = ApCmdCardReadDetectionSettingsBitMask.parseBits(
				readAperioCommand.readU16());
	}

	private ApCmdCardReadDetectionSettings() {
		cardReadDetectionSettingsBitMask = Collections.emptyList();
	}

	/**
	 * Returns false for the UNKNOWN instance before its list is consulted.
	 */
	public boolean isContainCardReadDetectionSettingsBit(ApCmdCardReadDetectionSettingsBitMask settingsBitMask){
		if (isUnknown()) {
			return false;
		}
		return cardReadDetectionSettingsBitMask.contains(settingsBitMask);
	}

	@Override
	public String getTitleTranslationKey() {
		return  "card.detection.settings.title";
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// An empty flag list, as in UNKNOWN, encodes to ApCmdU16.ZERO.
		return ConvertToApCmd.create(new ApCmdUBaseValue[]{ApCmdCardReadDetectionSettingsBitMask.parseCode(cardReadDetectionSettingsBitMask)});
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(ValuePairFactory.createSingleValuePair(toFormattedString()));
	}

	/**
	 * Joins the translated flag descriptions with ", ", so an empty list yields an empty string.
	 */
	private String toFormattedString() {
		return cardReadDetectionSettingsBitMask.stream()
				.map(ApCmdCardReadDetectionSettingsBitMask::toString)
				.collect(Collectors.joining(", "));
	}

	@Override
	public boolean isUnknown() {
		return UNKNOWN.equals(this);
	}
}
