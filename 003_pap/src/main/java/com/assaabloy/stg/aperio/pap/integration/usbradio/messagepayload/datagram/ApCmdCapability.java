/*
 * Names single-bit capability flags and folds any set of them into one 8-bit value by OR-ing their
 * codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Set;

public enum ApCmdCapability implements BitHashInterface {
	
	AP_CMD_CAPABILITY_ALTERNATE_COORDINATOR(1),
	AP_CMD_CAPABILITY_DEVICE_TYPE_FFD(2),
	AP_CMD_CAPABILITY_POWER_SOURCE_AC(4),
	AP_CMD_CAPABILITY_RX_ON_WHEN_IDLE(8),
	AP_CMD_CAPABILITY_SECURITY_CAPABILITY(64),
	AP_CMD_CAPABILITY_ALLOCATE_ADDRESS(128);
	
	
	private final ApCmdU8 codeU8;
	
	ApCmdCapability(int code) {
		this.codeU8 = new ApCmdU8(code);
	}
	
	@Override
	public ApCmdUBaseValue getUBaseValue() {
		return codeU8;
	}
	
	/**
	 * Each constant holds its own bit, so OR-ing never mixes flags. {DEVICE_TYPE_FFD,
	 * RX_ON_WHEN_IDLE} gives 2 | 8 = 10, and an empty set gives 0.
	 */
	public static ApCmdU8 parseCode(Set<ApCmdCapability> statusBits) {
		int code = 0;

		for(ApCmdCapability statusBit : statusBits) {
			code |= statusBit.codeU8.toInt();
		}
		
		return new ApCmdU8(code);
	}
}
