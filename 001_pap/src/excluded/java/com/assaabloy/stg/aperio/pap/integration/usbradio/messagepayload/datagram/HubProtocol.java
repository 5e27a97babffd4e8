/*
 * Maps each hub protocol to an ApCmdU8 code and a display string, and back again. The constructor
 * fixes both when the class loads. fromCode resolves a received code through EnumUtils.findEnum
 * over values(), while toBytes and getValue hand the same code back for encoding.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum HubProtocol implements EnumUtils.CodedValue, Encodable{

	APCMD_HUB_PROT_UNKNOWN(0,"text.unknown"),
	APCMD_HUB_PROT_APERIO(1,"protocol.aperio"),
	APCMD_HUB_PROT_MERCURY(2,"protocol.mercury"),
	APCMD_HUB_PROT_MERCURY_HONEYWELL(3,"protocol.honeywell"),
	APCMD_HUB_PROT_HID(4, "protocol.hidVertX"),
	APCMD_HUB_PROT_OSDP_RS485(5,"protocol.osdp.rs485");
	
	private final ApCmdU8 code;
	private final String description;
	
	HubProtocol(int code, String key){
		this.code = ApCmdU8.of(code);
		// Computed once per constant during class initialization, so toString returns the same
		// stored string for the life of the class instead of translating on each call.
		description = EnumUtils.joinTranslated(key, "protocol");
	}

    public ApCmdU8 getCode() {
        return code;
    }

    public static HubProtocol fromCode(ApCmdU8 code) {
		return EnumUtils.findEnum(code , values());
	}
	
	@Override
	public ApCmdPayload toBytes() {
		return ApCmdPayload.fromValues(code);
	}
	
	@Override
	public String toString() {
		return description;
	}

	@Override
	public ApCmdUBaseValue getValue() {
		return getCode();
	}

}
