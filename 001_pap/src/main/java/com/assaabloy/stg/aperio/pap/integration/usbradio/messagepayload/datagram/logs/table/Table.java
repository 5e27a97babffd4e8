/*
 * Holds the rows and the column layout used to print them. The getters return read-only views, and
 * the columns stay empty until setColumns supplies a list, which is kept by reference.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Table {
	private final List<Row> rows;
	private List<Column> columns = new ArrayList<>();

	public Table() {
		rows = new ArrayList<>();
	}

	public void addRow(Row row) {
		rows.add(row);
	}

	public List<Column> getColumns() {
		return Collections.unmodifiableList(columns);
	}

	public void setColumns(final List<Column> columns) {
		this.columns = columns;
	}

	public List<Row> getRows() {
		return Collections.unmodifiableList(rows);
	}
}
