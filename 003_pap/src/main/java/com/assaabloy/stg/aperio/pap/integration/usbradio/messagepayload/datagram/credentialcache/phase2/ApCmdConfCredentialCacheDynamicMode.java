/*
 * Maps the dynamic cache mode to its one-byte wire code and to a translation key used as its
 * display text. Decoding looks the code up among all constants, UNKNOWN included, through
 * ApCmdEnumHelper, and toString translates the key on each call.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdConfCredentialCacheDynamicMode")
public enum ApCmdConfCredentialCacheDynamicMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

	/**
	 * Takes the ready-made ApCmdU8.UNKNOWN through the second constructor instead of an int code.
	 */
	UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
	DISABLED(0, "boolean.field.description.disabled"),
	ENABLED(1, "boolean.field.description.enabled");

	private final ApCmdU8 code;
	private final String description;

	/**
	 * Wraps a plain int code, such as 1 for ENABLED, into an ApCmdU8.
	 */
	ApCmdConfCredentialCacheDynamicMode(int code, String description) {
		this.code = new ApCmdU8(code);
		this.description = description;
	}

	ApCmdConfCredentialCacheDynamicMode(ApCmdU8 code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * An overload that takes a byte value, separate from the String-based valueOf that Java
	 * generates for every enum.
	 */
	public static ApCmdConfCredentialCacheDynamicMode valueOf(ApCmdU8 codeU8) {
		return ApCmdEnumHelper.getValueByCode(values(), codeU8);
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return code;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// The cast selects the create overload that takes a single base value.
		return ConvertToApCmd.create((ApCmdUBaseValue) this.code);
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate(description);
	}
}
