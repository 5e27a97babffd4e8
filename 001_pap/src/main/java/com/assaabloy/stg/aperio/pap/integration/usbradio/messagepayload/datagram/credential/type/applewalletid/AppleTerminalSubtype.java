/*
 * Lists the Apple Wallet terminal subtypes with their one-byte codes and labels; the codes are 0,
 * 2, 3 and 4, with no constant for 1. Like AppleAuthMode, toApCmd encodes just the code, and the
 * label is translated once when the constants are created, then returned by both toString and
 * getTitleTranslationKey.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum AppleTerminalSubtype implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
	UNIVERSITY(0, "apple.wallet.terminal.subtype.university.space"),
	ENTERPRISE(2, "apple.wallet.terminal.subtype.enterprise.space"),
	HOSPITALITY(3, "apple.wallet.terminal.subtype.hospitality.space"),
	RESIDENTIAL(4, "apple.wallet.terminal.subtype.residential.space");

	private final ApCmdU8 code;

	private final String label;

	/**
	 * The int code is wrapped in an ApCmdU8, and the chained constructor performs the single
	 * translation.
	 */
	AppleTerminalSubtype(int code, String labelMessageId) {
		this(new ApCmdU8(code), labelMessageId);
	}

	AppleTerminalSubtype(ApCmdU8 code, String labelMessageId) {
		this.code = code;
		this.label = ResourceBundlePAP.TRANSLATOR.translate(labelMessageId);
	}

	/**
	 * Writes only the code byte, so HOSPITALITY is encoded as 3.
	 */
	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(code);
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return code;
	}

	/**
	 * Returns the translated label, the same text as toString.
	 */
	public String getTitleTranslationKey() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
