/*
 * Builds a MIFARE read key from a string, choosing the card family from how many U8 values the
 * string yields, and says which key classes it knows.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusReadKey;

import java.util.Arrays;
import java.util.List;

public class MifareReadKeyFactory {
	/**
	 * Only these two exact classes count as handled.
	 */
	private static final List<Class<?>> HANDLED_CLASSES = Arrays.asList(MifareClassicReadKey.class,
			MifarePlusReadKey.class);

	public MifareReadKey createMifareReadKey(final String keyString) {
		// The parsed length picks the key type. For example, six values give a classic key,
		// sixteen give a plus key, and eight go to the default branch and throw.
		final ApCmdU8[] key = ApCmdHelper.toU8Array(keyString);
		switch (key.length) {
			case MifareClassicConstants.KEY_LENGTH:
				return new MifareClassicReadKey(key);
			case MifarePlusConstants.KEY_LENGTH:
				return new MifarePlusReadKey(key);
			default:
				throw ExceptionWrapper.createRuntimeException("Failed to create Mifare Key for key " + keyString);
		}
	}

	public boolean isHandled(Class<?> clazz) {
		// Class equality is by identity, so subclasses of the listed classes are not handled.
		return HANDLED_CLASSES.contains(clazz);
	}
}
