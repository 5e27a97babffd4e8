/*
 * Renders a table as a string, with columnGap spaces separating columns.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table;

public interface TableFormatter {
	String format(Table table, int columnGap);
}
