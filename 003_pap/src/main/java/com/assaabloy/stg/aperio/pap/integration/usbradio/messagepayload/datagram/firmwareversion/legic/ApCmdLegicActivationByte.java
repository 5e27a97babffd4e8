/*
 * Decodes the LEGIC activation flags byte into a set of enum constants. MIFARE, with code 1, is
 * the only flag. parseBits gives BitHash every constant, together with a true argument, and
 * returns the set that BitHash derives from the mask. isMifareActive checks whether that set
 * contains MIFARE.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.Set;

public enum ApCmdLegicActivationByte implements BitHashInterface {
	
	MIFARE(1);
	
	private final ApCmdU8 codeU8;
	
	private ApCmdLegicActivationByte(final int code) {
		this.codeU8 = new  ApCmdU8(code);
	}

	@Override
	public ApCmdUBaseValue getUBaseValue() {
		return codeU8;
	}
	
	public static Set<ApCmdLegicActivationByte> parseBits(final ApCmdU8 bitMask) {
		
		// A new BitHash is built on each call from values(), so adding a constant includes it in
		// decoding without changing this method.
		return new BitHash<ApCmdLegicActivationByte>(ApCmdLegicActivationByte.values(), true).parseBits(bitMask);
	}
	
	public static boolean isMifareActive(final Collection<ApCmdLegicActivationByte> activationBytes) {
		
		return activationBytes.contains(ApCmdLegicActivationByte.MIFARE);
	}
}
