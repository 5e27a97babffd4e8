package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Terminal authorization mode; the code is encoded as a single U8.
 */
public enum AppleAuthMode implements EnumUtils.CodedValue, Encodable {
	/**
	 * No bit is set means authorization is not needed.
	 */
	NOT_REQUIRED(0, "apple.wallet.tra.not.required"),
	REQUIRED(1, "apple.wallet.tra.required");

	private final ApCmdU8 code;

	private final String label;

	AppleAuthMode(int code, String labelMessageId) {
		this(ApCmdU8.valueOf(code), labelMessageId);
	}

	AppleAuthMode(ApCmdU8 code, String labelMessageId) {
		this.code = code;
		// The label is resolved once, when the enum class loads, so later locale changes do not
		// affect it.
		this.label = Messages.INSTANCE.getMessage(labelMessageId);
	}

	@Override
	public ApCmdPayload toBytes() {
		return ApCmdPayload.fromValues(code);
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
