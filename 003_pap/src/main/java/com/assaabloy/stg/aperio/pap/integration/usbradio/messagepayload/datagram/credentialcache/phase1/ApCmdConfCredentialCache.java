/*
 * Holds the first-phase smart credential cache settings: how many credentials the cache holds and
 * how long, in seconds, an entry stays valid. Instances are built either from values given in
 * code, where the count is checked against MAX_NUMBER_OF_ELEMENTS, or by decoding two 32-bit
 * fields from a received command. toApCmd writes the same two fields in the same order that the
 * reading constructor consumes them, so an encoded value reads back unchanged. A count of zero
 * means disabled, and that decides both isEnabled and what getValuePairs shows.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdConfCredentialCache")
public class ApCmdConfCredentialCache extends ApCmd implements ApCmdDataType, Presentable {

	public static final int MAX_NUMBER_OF_ELEMENTS = 200;
	/**
	 * Has a zero count and a zero valid time, so isEnabled is false for it.
	 */
	public static final ApCmdConfCredentialCache DISABLED = new ApCmdConfCredentialCache(ApCmdU32.ZERO, ApCmdU32.ZERO);
	private final ApCmdU32 numberOfCredentials;
	private final ApCmdU32 validTime;

	// We can have up to 200 entries in the cache
	// Number of entries may be 0 -> MAX_NUMBER_OF_ELEMENTS
	// Valid time 32-bit value given in seconds
	public ApCmdConfCredentialCache(ApCmdU32 numberOfCredentials, ApCmdU32 validTime) {
		this.numberOfCredentials = numberOfCredentials;
		// Validate.isTrue throws IllegalArgumentException when the condition is false: a count of
		// 200 passes and 201 fails.
		Validate.isTrue(numberOfCredentials.toInt() <= MAX_NUMBER_OF_ELEMENTS, "Number of elements should be between 0 and " + MAX_NUMBER_OF_ELEMENTS);
		this.validTime = validTime;
	}

	/**
	 * Reads the count and then the valid time, and stores them as read, without the limit check
	 * that the other constructor applies.
	 */
	public ApCmdConfCredentialCache(ReadAperioCommand readAperioCommand) throws ServiceException {
		numberOfCredentials = readAperioCommand.readU32();
		validTime = readAperioCommand.readU32();
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(new ApCmdUBaseValue[]{numberOfCredentials, validTime});
	}

	@Override
	public String getTitleTranslationKey() {
		return "smart-credential-cache.title";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// When enabled, shows the count and the valid time formatted by ApCmdTimeWrapper; when
		// disabled, shows one translated "disabled" row instead.
		if (isEnabled()) {
			return Arrays.asList(new ValuePair("smart-credential-cache.number-of-elements", numberOfCredentials),
					new ValuePair("smart-credential-cache.valid-time", ApCmdTimeWrapper.setSeconds(validTime.toLong()).getFormattedString()));
		}
		return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled")));
	}

	@Override
	public boolean isUnknown() {
		return false;
	}

	public boolean isEnabled() {
		// Compared as a long, so any nonzero count enables the cache: a count of 1 is enabled and
		// 0 is disabled.
		return numberOfCredentials.toLong() > 0;
	}

	public ApCmdU32 getNumberOfCredentials() {
		return numberOfCredentials;
	}

	public ApCmdU32 getValidTime() {
		return validTime;
	}
}
