/*
 * Static helpers that convert between protocol unsigned values, raw bytes, numbers and hex
 * strings, plus array factories and range checks. Byte arrays become U8 arrays at one byte per
 * value, or U16 arrays built from big-endian byte pairs. U8 arrays fold into a big-endian long,
 * and arrays of fixed-width values concatenate into one byte array.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.DisplayUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class ApCmdValueUtils {
	private ApCmdValueUtils() {
	}

	public static boolean isNonEmpty(ApCmdU8... u8Values) {
		// Both a null and a zero-length array count as empty.
		return null != u8Values && 0 != u8Values.length;
	}

	public static String toLongString(ApCmdU8... values) {
		return Long.toString(toLong(values));
	}

	public static String joinToString(ApCmdU8... u8Array) {
		return joinWithSeparator(u8Array, "");
	}

	public static String joinWithSeparator(ApCmdU8[] u8Array, String separator) {
		// Each byte becomes its hex string before joining, so an empty separator gives one
		// continuous hex string.
		return DisplayUtil.join(toStringList(u8Array), separator);
	}

	private static Collection<String> toStringList(ApCmdU8... u8Array) {
		Collection<String> u8Strings = new ArrayList<>(u8Array.length);
		for (ApCmdU8 value : u8Array) {
			u8Strings.add(value.toHexString());
		}
		return u8Strings;
	}

	/**
	 * Big-endian: for example, values 0x12, 0x34 give 0x1234. The last value is not shifted after
	 * it is ORed in. An empty array gives 0, and more than eight values push the first ones out of
	 * the long.
	 */
	public static long toLong(ApCmdU8... values) {
		long result = 0;

		for (int i = 0; i < values.length; i++) {
			result |= values[i].getStoredValue();
			if (i < values.length - 1) {
				result <<= 8;
			}
		}

		return result;
	}

	public static byte[] toBytesU32(ApCmdU32... array) {
		return concatBytes(array, 4);
	}

	public static byte[] toBytesU16(ApCmdU16... array) {
		return concatBytes(array, 2);
	}

	public static byte[] toBytesU8(ApCmdU8... u8Array) {
		return concatBytes(u8Array, 1);
	}

	private static <T extends ApCmdUBaseValue> byte[] concatBytes(T[] array, int size) {
		Preconditions.requireNonNull(array, () -> "u8Array is null");

		// The output length is fixed at size times count, so each encoding must be exactly size
		// bytes long for the values to line up.
		byte[] output = new byte[size * array.length];
		int offset = 0;
		for (ApCmdUBaseValue value : array) {
			byte[] bytes = value.toBytes2();
			int length = bytes.length;

			// Copy chunk into output at the correct offset
			for (int i = 0; i < length; i++) {
				output[offset++] = bytes[i];
			}
		}

		return output;
	}

	public static ApCmdU8[] parseU8Hex(String string) {
		return fromBytesU8(HexStringUtils.toByteArray(string));
	}

	public static ApCmdU8[] fromBytesU8(byte[] bytes) {
		Preconditions.requireNonNull(bytes, () -> "Bytes is null");

		final ApCmdU8[] output = new ApCmdU8[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			output[i] = ApCmdU8.fromByte(bytes[i]);
		}
		return output;
	}

	public static ApCmdU8[] fromLongU8(long number, int byteCount) {
		return fromBytesU8(ByteUtils.longToByteArray(number, byteCount));
	}

	public static ApCmdU16[] parseU16Hex(String string) {
		return fromBytesU16(HexStringUtils.toByteArray(string));
	}

	public static ApCmdU16[] fromBytesU16(byte[] bytes) {
		Preconditions.requireNonNull(bytes, () -> "Bytes is null");

		// Bytes are taken in pairs, high byte first: for example, 0x01 0x02 0x03 gives one U16 of
		// 0x0102, and the odd last byte is dropped.
		final ApCmdU16[] output = new ApCmdU16[bytes.length / 2];
		int position = 0;
		for (int idx = 0; idx + 2 <= bytes.length; idx += 2) {
			ApCmdU8[] u8 = fromBytesU8(Arrays.copyOfRange(bytes, idx, idx + 2));
			output[position] = ApCmdU16.fromLong(toLong(u8));
			++position;
		}
		return output;
	}

	public static ApCmdU8[] newDefaultU8Array(int length) {
		return newU8ArrayFilledWith(length, ApCmdU8.DEFAULT);
	}

	public static ApCmdU8[] newFilledU8Array(int length) {
		return newU8ArrayFilledWith(length, ApCmdU8.FILL);
	}

	public static ApCmdU8[] emptyU8Array() {
        // Builds a zero-length array, so the fill value is never used.
        return newFilledU8Array(0);
	}

	public static ApCmdU8[] newBlankU8Array(int length) {
		return newU8ArrayFilledWith(length, ApCmdU8.BLANK);
	}

	private static ApCmdU8[] newU8ArrayFilledWith(int length, ApCmdU8 filler) {
		final ApCmdU8[] u8s = new ApCmdU8[length];
		Arrays.fill(u8s, filler);
		return u8s;
	}

	public static ApCmdU8 toU8Length(ApCmdU8... u8Array) {
		return ApCmdU8.fromInt(u8Array.length);
	}

	public static ApCmdU8[] u8Range(int from, int to) {
		Preconditions.requireTrue(from < to);
		// Both ends are inclusive: for example, from 2 to 5 gives the four values 2, 3, 4 and 5.
		// from must be below to, so a one-value range is rejected.
		ApCmdU8[] u8s = new ApCmdU8[to + 1 - from];
		for (int i = 0; i < u8s.length; i++) {
			u8s[i] = ApCmdU8.fromInt(from + i);
		}
		return u8s;
	}

	public static ApCmdU8[] copyU8Range(int from, int size, ApCmdU8[] data) {
		ApCmdU8[] u8s = new ApCmdU8[size];
		// System.arraycopy throws if from plus size runs past the end of data.
		System.arraycopy(data, from, u8s, 0, size);
		return u8s;
	}

	/**
	 * @param value number to check
	 * @param max maximum number, min is interpreted as 0
	 */
	public static void checkRange(long value, int max, String valueDesc) {
		checkRange(value, 0, max, valueDesc);
	}

	public static void checkRange(long value, long min, long max, String valueDesc) {
		// Both bounds are inclusive: with min 0 and max 255, 255 passes and 256 fails.
		Preconditions.requireCondition(value >= min, () -> valueDesc + " was " + value + ", min value is " + min);
		Preconditions.requireCondition(value <= max, () -> valueDesc + " was " + value + ", max value is " + max);
	}

	public static boolean isInRange(long number, long min, long max) {
		return number >= min && number <= max;
	}
}
