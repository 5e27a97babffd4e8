/*
 * Holds one string per column, matched to its own copy of the column list by index. Values start
 * empty, and keys are found by a linear scan in which the first match wins.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Row {
	private final List<Column> columns;
	private List<String> values;

	public Row(final List<Column> aColumns) {
		columns = new ArrayList<>(aColumns);
		// Copying nCopies into an ArrayList gives a mutable list, so setValue can replace entries.
		values = new ArrayList<>(Collections.nCopies(aColumns.size(), ""));
	}

	public void setValue(String aKey, String aValue) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getKey().equals(aKey)) {
				values.set(i, aValue);
				return;
			}
		}
		throw new IllegalArgumentException("Column not found: " + aKey);
	}

	public String getValue(String aKey) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getKey().equals(aKey)) {
				return values.get(i);
			}
		}
		throw new IllegalArgumentException("Column not found: " + aKey);
	}

	public List<Column> getColumns() {
		return columns;
	}

	public List<String> getValues() {
		return values;
	}

	/**
	 * The list is stored as given and needs one entry per column, because lookups index it by
	 * column position.
	 */
	public void setValues(final List<String> values) {
		this.values = values;
	}
}
