/*
 * Lists the static cache states a device reports, each with a one-byte code and a translation key.
 * create decodes one U8 and finds the constant with that code through ApCmdEnumHelper, and toApCmd
 * writes the same byte back. Each constant also presents itself: getValuePairs yields a single row
 * labelled by the title key with the translated state as its value, and toString returns the same
 * translated text.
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

@XStreamAlias("ApCmdConfCredentialCacheState")
public enum ApCmdConfCredentialCacheState implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {
	/**
	 * Code 0 means inhibited and 1 means running; ApCmdEnumHelper decides what happens with any
	 * other code.
	 */
	INHIBITED(new ApCmdU8(0L), "smart-credential-cache.static.state.inhibited"),
	RUNNING(new ApCmdU8(1L), "smart-credential-cache.static.state.running");
	private final ApCmdU8 code;
	private final String descriptionTranslationKey;

	public static ApCmdConfCredentialCacheState create(ReadAperioCommand data) throws ServiceException {
		// Consumes exactly one byte from the command.
		return ApCmdEnumHelper.getValueByCode(ApCmdConfCredentialCacheState.values(), data.readU8());
	}

	ApCmdConfCredentialCacheState(ApCmdU8 code, String descriptionTranslationKey) {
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
	public boolean isUnknown() {
		// Always false, since both constants are known states.
		return false;
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// The title key also serves as the row label.
		return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getTranslatedDescription()));
	}

	@Override
	public String getTitleTranslationKey() {
		return "smart-credential-cache.cache-state";
	}

	@Override
	public String toString() {
		return getTranslatedDescription();
	}

	private String getTranslatedDescription() {
		return ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
	}
}
