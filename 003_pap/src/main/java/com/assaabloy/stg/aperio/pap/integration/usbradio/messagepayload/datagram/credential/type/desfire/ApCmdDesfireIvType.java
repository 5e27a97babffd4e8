package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * IV type sent alongside the key diversification type; the settings of the wizard's DESFire panels
 * carry DEFAULT_IV (code 0), the mobile credential presets name the NXP IVs.
 */
public enum ApCmdDesfireIvType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
	
	DEFAULT_IV(0),
	NXP_UID_AID_IV(1),
	NXP_MF2GO_IV(2),
	NXP_UID_KEYNR_AID_IV(3);
	
	private final ApCmdU8 code;

	private ApCmdDesfireIvType(final int code) {
		this.code = new ApCmdU8(code);
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// Encodes as exactly one unsigned byte, the code passed to the constructor.
		return ConvertToApCmd.create(new ApCmdUBaseValue[] {code});
	}
	
	@Override
	public ApCmdUBaseValue getCode() {
		return code;
	}
}
