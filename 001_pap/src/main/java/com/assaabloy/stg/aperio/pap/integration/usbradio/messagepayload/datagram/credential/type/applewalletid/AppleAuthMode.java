/*
 * Lists the Apple Wallet terminal authorization modes, each with a one-byte code, 0 or 1, and a
 * label. toApCmd encodes only that code byte. The label is translated once, when the enum
 * constants are created, so toString and getTitleTranslationKey both return the translated text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum AppleAuthMode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
	/**
	 * No bit is set means authorization is not needed.
	 */
	NOT_REQUIRED(0, "apple.wallet.tra.not.required"),
	REQUIRED(1, "apple.wallet.tra.required");

	private final ApCmdU8 code;

	private final String label;

	AppleAuthMode(int code, String labelMessageId) {
		this(new ApCmdU8(code), labelMessageId);
	}

	/**
	 * The translation happens here, so a change of language after the class loads does not change
	 * the labels.
	 */
	AppleAuthMode(ApCmdU8 code, String labelMessageId) {
		this.code = code;
		this.label = ResourceBundlePAP.TRANSLATOR.translate(labelMessageId);
	}

	/**
	 * Encodes only the one-byte code, so REQUIRED is written as 1.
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
	 * Returns the label stored at construction, which is the translated text and not the message
	 * id.
	 */
	public String getTitleTranslationKey() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
