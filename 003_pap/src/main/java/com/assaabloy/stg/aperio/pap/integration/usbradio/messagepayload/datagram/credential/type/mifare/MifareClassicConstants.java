/*
 * Key settings for MIFARE Classic, whose key length is six U8 values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

public class MifareClassicConstants extends AbstractMifareConstants {
	/**
	 * MifareReadKeyFactory switches on this value to pick a classic key.
	 */
	public static final int KEY_LENGTH = 6;

	public int getMifareKeyLength() {
		return KEY_LENGTH;
	}
}
