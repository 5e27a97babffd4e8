/*
 * Represents the keypad mode as an ApCmdU8 code (0 disabled, 1 end character, 2 fixed length)
 * paired with a message key. fromCode resolves an incoming code through EnumUtils.findEnum.
 * toBytes and getValue return the code for encoding, and toString looks the key up through
 * Messages.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum KeypadMode implements EnumUtils.CodedValue, Encodable{
	
	APCMD_KEYPAD_DISABLED(0,"boolean.field.description.disabled"),
	APCMD_KEYPAD_USE_END_CHAR(1,"keypad.mode.endcharacter"),
	APCMD_KEYPAD_USE_FIXED_LENGTH(2,"keypad.mode.fixedlength");
	
	
	private final ApCmdU8 code;
	private final String description;

	KeypadMode(int code, String description) {
		this.code = ApCmdU8.of(code);
		// Stores the raw message key, not text: getDescription returns the key, and only toString
		// resolves it, on every call.
		this.description = description;
	}

    public ApCmdU8 getCode() {
        return code;
    }

    public static KeypadMode fromCode(ApCmdU8 code) {
		return EnumUtils.findEnum(code, values());
	}
	
	@Override
	public ApCmdPayload toBytes() {
		return ApCmdPayload.fromValues(code);
	}
	
	public String getDescription(){
		return description;
	}
	
	@Override
	public String toString() {
		return Messages.INSTANCE.getMessage(getDescription());
	}

	@Override
	public ApCmdUBaseValue getValue() {
		return getCode();
	}

}
