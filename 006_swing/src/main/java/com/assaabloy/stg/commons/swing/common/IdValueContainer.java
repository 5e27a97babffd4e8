package com.assaabloy.stg.commons.swing.common;

/**
 * An item of an IdValueComboBoxModel: the key identifies it, the value is what the user sees.
 * Items sort by the text of their values.
 */
public class IdValueContainer implements Comparable<IdValueContainer> {

	private final Object key;
	private final Object value;

	public IdValueContainer(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public int compareTo(IdValueContainer other) {
		// Compares the texts shown, so a null value sorts as "null". Equal texts compare as 0 even
		// when the keys differ.
		return String.valueOf(value).compareTo(String.valueOf(other.value));
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
