/*
 * Holds the second-phase credential cache size, which is the number of credentials the cache may
 * hold. Sizes built in code are checked against MAX_NUMBER_OF_ELEMENTS, while sizes decoded from a
 * received command are taken as read from one U32 field. toApCmd writes that single field back,
 * and getValuePairs shows it as one row. UNKNOWN serves as the sentinel for isUnknown, and DEFAULT
 * gives a size of 100 credentials.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdConfCredentialCacheSize")
public class ApCmdConfCredentialCacheSize extends ApCmd implements ApCmdDataType, Presentable {

	public static final ApCmdConfCredentialCacheSize UNKNOWN = new ApCmdConfCredentialCacheSize(ApCmdU32.UNKNOWN);
	public static final ApCmdConfCredentialCacheSize DEFAULT = new ApCmdConfCredentialCacheSize(new ApCmdU32(100L));
	public static final int MAX_NUMBER_OF_ELEMENTS = 1000;
	/**
	 * Fixes the XML element name as numberOfCredentials when XStream serializes the field.
	 */
	@XStreamAlias("numberOfCredentials")
	private final ApCmdU32 numberOfCredentials;

	// We can have up to 1000 entries in the cache
	// Number of entries may be 0 -> MAX_NUMBER_OF_ELEMENTS
	public ApCmdConfCredentialCacheSize(ApCmdU32 numberOfCredentials) {
		// Checked before the field is assigned: 1000 passes, and 1001 makes Validate.isTrue throw
		// IllegalArgumentException.
		Validate.isTrue(numberOfCredentials.toInt() <= MAX_NUMBER_OF_ELEMENTS, "Number of elements should be between 0 and " + MAX_NUMBER_OF_ELEMENTS);
		this.numberOfCredentials = numberOfCredentials;
	}

	public ApCmdConfCredentialCacheSize(ReadAperioCommand readAperioCommand) throws ServiceException {
		// Applies no limit check; the decoded value is stored as it was read.
		numberOfCredentials = readAperioCommand.readU32();
	}

	public ApCmdU32 getNumberOfCredentials() {
		return numberOfCredentials;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// The cast selects the create overload that takes a single base value.
		return ConvertToApCmd.create((ApCmdUBaseValue) numberOfCredentials);
	}

	@Override
	public String getTitleTranslationKey() {
		return "smart-credential-cache.size.title";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(new ValuePair("smart-credential-cache.number-of-elements", numberOfCredentials));
	}

	@Override
	public boolean isUnknown() {
		// True only when equals matches the UNKNOWN constant.
		return equals(UNKNOWN);
	}
}
