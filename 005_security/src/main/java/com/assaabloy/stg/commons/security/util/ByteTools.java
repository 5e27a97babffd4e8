package com.assaabloy.stg.commons.security.util;

import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Arrays;

public final class ByteTools {

	private ByteTools() {
	}

	/**
	 * Two digits a byte, e.g. "0AFF" gives {0x0A, (byte) 0xFF}.
	 */
	public static byte[] toByteArray(String hexstring) {
		return HexStringUtils.toByteArray(hexstring);
	}

	/**
	 * Same length and same bytes.
	 */
	public static boolean equals(ByteArray a, ByteArray b) {
		// Compares contents, not identity. A null argument throws NullPointerException.
		return Arrays.equals(a.toArray(), b.toArray());
	}
}
