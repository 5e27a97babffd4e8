/*
 * Lists whether the static credential cache is on or off, each with a one-byte code and a
 * translation key. create reads one U8 and picks the constant with that code through
 * ApCmdEnumHelper, and toApCmd writes that byte back. For display, getValuePairs yields one row
 * labelled by the title key with the translated state as its value, and toString returns the same
 * text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheStatic")
public enum ApCmdConfCredentialCacheStatic implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {
	/**
	 * Code 0 means disabled and 1 means enabled.
	 */
	DISABLED(new ApCmdU8(0L), "boolean.field.description.disabled"),
	ENABLED(new ApCmdU8(1L), "boolean.field.description.enabled");
	private final ApCmdU8 code;
	private final String descriptionTranslationKey;

	public static ApCmdConfCredentialCacheStatic create(ReadAperioCommand data) throws ServiceException {
		// Consumes exactly one byte from the command.
		return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
	}

	ApCmdConfCredentialCacheStatic(ApCmdU8 code, String descriptionTranslationKey) {
		this.code = code;
		this.descriptionTranslationKey = descriptionTranslationKey;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return code;
	}

	@Override
	public String getTitleTranslationKey() {
		return "smart-credential-cache.static-cache";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getTranslatedDescription()));
	}

	@Override
	public boolean isUnknown() {
		// Both constants are known values, so this is always false.
		return false;
	}

	@Override
	public String toString() {
		return getTranslatedDescription();
	}

	/**
	 * Public, so other classes can get the translated text directly; it translates the key again
	 * on every call.
	 */
	public String getTranslatedDescription() {
		return ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
	}
}
