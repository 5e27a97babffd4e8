/*
 * Decodes the activation byte of a LEGIC version reply into the set of activation flags whose bits
 * are present. decode gives the byte and all constants to BitHash, which matches each constant's
 * value from getUBaseValue against the byte. containsMifare is the check that ApCmdLegicVersion2
 * uses to decide on the product name suffix.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.Set;

public enum ActivationByte
		implements BitHashInterface
{
	/**
	 * MIFARE is carried by the value 1, the lowest bit of the activation byte.
	 */
	MIFARE(1);

	private final ApCmdU8 code;

	private ActivationByte(int code)
	{
		// Built with the constructor rather than ApCmdU8.of, and the result is returned as the bit
		// value that BitHash matches against.
		this.code = new ApCmdU8(code);
	}

	@Override
	public ApCmdUBaseValue getUBaseValue()
	{
		return code;
	}

	public static Set<ActivationByte> decode(ApCmdU8 value)
	{
		// Builds a new parser on each call from every constant, then returns the flags that
		// parseBits finds in the given byte.
		return new BitHash<>(ActivationByte.values(), true)
				.parseBits(value);
	}

	public static boolean containsMifare(Collection<ActivationByte> activationBytes)
	{
		// A simple membership test, so it works on any collection, including the read-only set
		// held by ApCmdLegicVersion2.
		return activationBytes.contains(MIFARE);
	}
}
