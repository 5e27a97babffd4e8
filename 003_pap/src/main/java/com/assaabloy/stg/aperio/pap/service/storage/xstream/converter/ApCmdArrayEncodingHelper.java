/*
 * Converts arrays of ApCmdU8 or ApCmdU16 values to and from Base64 text, so array converters can
 * store each array as a single XML value. Each public method pairs an ApCmdHelper byte conversion
 * with the shared XStream Base64Encoder. Encoding goes from values to bytes to text, and decoding
 * runs the same path in reverse.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.core.util.Base64Encoder;

public final class ApCmdArrayEncodingHelper {

	/**
	 * One encoder instance serves every call; Base64 turns each group of three bytes into four
	 * characters.
	 */
	private static final Base64Encoder BASE_64_ENCODER = new Base64Encoder();

	private ApCmdArrayEncodingHelper() {
	}

	public static String getEncodedStringForU16Array(ApCmdU16... u16Array) {
        byte[] byteArray = ApCmdHelper.toByteArray(u16Array);
        return toString(byteArray);
	}

	public static ApCmdU16[] getU16ArrayFromEncodedString(String data) {
        byte[] bytes = fromString(data);
        return ApCmdHelper.toU16Array(bytes);
	}

	public static String getEncodedStringForU8Array(ApCmdU8... u8Array) {
		byte[] byteArray = ApCmdHelper.toByteArray(u8Array);
		return toString(byteArray);
	}

	public static ApCmdU8[] getU8ArrayFromEncodedString(String encodedString) {
		byte[] bytes = fromString(encodedString);
		return ApCmdHelper.toU8Array(bytes);
	}

	private static String toString(byte[] bytes) {
        return BASE_64_ENCODER.encode(bytes);
	}

	private static byte[] fromString(String str) {
        return BASE_64_ENCODER.decode(str);
	}
}
