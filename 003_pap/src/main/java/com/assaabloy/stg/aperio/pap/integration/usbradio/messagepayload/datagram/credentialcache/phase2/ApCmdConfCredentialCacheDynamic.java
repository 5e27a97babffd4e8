/*
 * Holds the second-phase dynamic credential cache setting, made of a mode byte and a valid time in
 * seconds. The two-argument constructor is private, so other classes get instances only from the
 * UNKNOWN and DISABLED constants, from createEnabled, or by decoding a received command. Decoding
 * reads a U8 mode and then a U32 time, the same order in which toApCmd writes them. isEnabled
 * depends only on the mode, and getValuePairs adds the formatted valid time only when the cache is
 * enabled.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheDynamic")
public class ApCmdConfCredentialCacheDynamic extends ApCmd implements ApCmdDataType, Presentable {
	/**
	 * Sentinel that isUnknown compares against; both of its fields carry their own UNKNOWN values.
	 */
	public static final ApCmdConfCredentialCacheDynamic UNKNOWN = new ApCmdConfCredentialCacheDynamic(ApCmdConfCredentialCacheDynamicMode.UNKNOWN, ApCmdU32.UNKNOWN);
	/**
	 * Sends the disabled mode with a valid time of one; that time is never displayed, because
	 * getValuePairs shows only the mode row for a disabled cache.
	 */
	public static final ApCmdConfCredentialCacheDynamic DISABLED = new ApCmdConfCredentialCacheDynamic(ApCmdConfCredentialCacheDynamicMode.DISABLED, new ApCmdU32(1L));
	private final ApCmdConfCredentialCacheDynamicMode dynamicMode;
	private final ApCmdU32 validTime;

	/**
	 * The only way for code to build an enabled instance; the caller supplies the time in seconds.
	 */
	public static ApCmdConfCredentialCacheDynamic createEnabled(ApCmdU32 validTimeInSeconds) {
		return new ApCmdConfCredentialCacheDynamic(ApCmdConfCredentialCacheDynamicMode.ENABLED, validTimeInSeconds);
	}

	private ApCmdConfCredentialCacheDynamic(ApCmdConfCredentialCacheDynamicMode dynamicMode, ApCmdU32 validTimeInSeconds) {
		this.validTime = validTimeInSeconds;
		this.dynamicMode = dynamicMode;
	}

	public ApCmdConfCredentialCacheDynamic(ReadAperioCommand readAperioCommand) throws ServiceException {
		// Maps the byte through ApCmdConfCredentialCacheDynamicMode.valueOf(ApCmdU8), not the
		// enum's String-based valueOf.
		dynamicMode = ApCmdConfCredentialCacheDynamicMode.valueOf(readAperioCommand.readU8());
		validTime = readAperioCommand.readU32();
	}

	public ApCmdConfCredentialCacheDynamicMode getMode() {
		return dynamicMode;
	}

	public ApCmdU32 getValidTime() {
		return validTime;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(dynamicMode, validTime);
	}

	@Override
	public String getTitleTranslationKey() {
		return "smart-credential-cache.title";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// An enabled cache gives two rows, the mode and the formatted time; the DISABLED and
		// UNKNOWN modes give only the mode row.
		if (isEnabled()) {
			return Arrays.asList(getValuePairForMode(), new ValuePair("smart-credential-cache.valid-time", ApCmdTimeWrapper.setSeconds(validTime.toLong()).getFormattedString()));
		} else {
			return Collections.singletonList(getValuePairForMode());
		}
	}

	@Override
	public boolean isUnknown() {
		// Compares with the UNKNOWN constant through equals, so the result depends on the equality
		// inherited by this class.
		return equals(UNKNOWN);
	}

	public boolean isEnabled() {
		return dynamicMode == ApCmdConfCredentialCacheDynamicMode.ENABLED;
	}

	private ValuePair getValuePairForMode() {
		// The mode's toString supplies the translated text that is shown as the value.
		return new ValuePair("smart-credential-cache.dynamic.cache", dynamicMode);
	}
}
