package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * A class with helper methods for dealing with writing and reading of lists of
 * values separated by commas.
 */
public final class CommaSeparatedValueWriter {

    private CommaSeparatedValueWriter() {
    }

	/**
	 * Converts an Array of Objects with value to a String with values separated
	 * with comma.
	 * 
	 * @param list
	 *            object array to output.
	 * @return String with values separated with comma.
	 */
	public static <E> String toSeparatedString(E[] list) {
		return toSeparatedString(Arrays.asList(list));
	}

	/**
	 * Converts a Collection of Objects with value to a String with values
	 * separated with comma. If the provided collection is empty the translated
	 * "unknown" text is returned.
	 * 
	 * @param list
	 *            object array to output.
	 * @return String with values separated with comma.
	 */
	public static <E> String toSeparatedString(Collection<E> list) {
		// An empty collection yields the translated "unknown" text rather than an empty string;
		// the overload taking a separator returns "" instead.
		if (list.isEmpty()) {
			return CommonTranslatedMessages.UNKNOWN;
		} else {
			return toSeparatedString(list, ", ");
		}
	}

	/**
	 * Converts a Collection of Objects with value to a String with values
	 * separated with a given separator String.
	 * 
	 * @param list
	 *            object array to output.
	 * @param separator
	 *            the separator placed between the values.
	 * @return String with values separated with the separator.
	 */
	public static <E> String toSeparatedString(Collection<E> list, String separator) {
		StringBuilder sb = new StringBuilder();
		Iterator<E> it = list.iterator();
		while (it.hasNext()) {
			// A null element throws here. The separator goes only between values, so [a, b, c]
			// with ", " gives "a, b, c" with no trailing separator.
			sb.append(it.next().toString());
			if (it.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Converts a String with separated values to a List of trimmed Strings.
	 * 
	 * @param stringList
	 *            String with separated values.
	 * @param separator
	 *            the separator characters between the values.
	 * @return List of Strings.
	 */
	public static Collection<String> toList(String stringList, String separator) {
		Collection<String> list = new ArrayList<String>();

		// Every character of the separator counts as a delimiter, and empty tokens are dropped, so
		// "a,,b , c" gives [a, b, c] and an empty input gives an empty list.
		StringTokenizer stringTokenizer = new StringTokenizer(stringList, separator);
		while (stringTokenizer.hasMoreTokens()) {
			list.add(stringTokenizer.nextToken().trim());
		}
		return list;
	}

	public static Collection<String> toList(String stringList) {
		return toList(stringList, ",");
	}
}
