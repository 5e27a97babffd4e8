package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

public final class EnumUtils {
	private EnumUtils() {}

	/**
	 * Implement this interface to get a proper way to compare Enum values with a firmware code value.
	 */
	@FunctionalInterface
	public interface CodedValue {
		ApCmdUBaseValue getCode();
	}

	/**
	 * @throws IllegalArgumentException if enum values contains no value with the given code
	 */
	public static <E extends Enum<E> & CodedValue> E findEnum(ApCmdUBaseValue code, E[] values) {
		for (E value : values) {
			if (value.getCode().equals(code)) {
				return value;
			}
		}
		// Uses values[0] for the type name, so an empty values array fails with an index exception
		// instead of the intended error.
		throw ErrorFactory.create("Invalid code value \"" + code + "\", for enum: \"" + values[0].getClass().getSimpleName() + " " + Arrays.toString(values) + "\"");
	}

	/**
	 * If {@code code} cannot be mapped to an enum value, {@code defaultValue} is returned.
	 */
	public static <E extends Enum<E> & CodedValue> E findEnumOrDefault(E[] values, ApCmdUBaseValue code, E defaultValue) {
		try {
			return findEnum(code, values);
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught, so a lookup miss logs a warning and falls
			// back to the default value.
			Logger.warn(e, e.getMessage() + ". Will use the default value: " + defaultValue);
			return defaultValue;
		}
	}

	/**
	 * @return true if enum values contain a value with the given code
	 */
	public static <E extends Enum<E> & CodedValue> boolean containsEnum(E[] values, ApCmdUBaseValue code) {
		for (E value : values) {
			if (value.getCode().equals(code)) {
				return true;
			}
		}
		return false;
	}

	public static String joinTranslated(String... keys) {
		Collection<String> translated = new ArrayList<>(keys.length);
		for (String key : keys) {
			translated.add(Messages.INSTANCE.getMessage(key));
		}
		// Translated messages are joined with single spaces in argument order; no keys give an
		// empty string.
		return StringUtils.join(translated.iterator(), " ");
	}
}
