/*
 * Key settings for MIFARE Plus, whose key length is sixteen U8 values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareConstants;

public class MifarePlusConstants extends AbstractMifareConstants {
	/**
	 * MifareReadKeyFactory switches on this value to pick a plus key.
	 */
	public static final int KEY_LENGTH = 16;

	public int getMifareKeyLength() {
		return KEY_LENGTH;
	}
}
