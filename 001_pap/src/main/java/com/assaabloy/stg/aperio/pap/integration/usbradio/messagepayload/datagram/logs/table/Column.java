/*
 * Describes one table column: the key that serves as its header text and row lookup, and its wrap
 * width in characters.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table;

public class Column {

	private final String key;
	private final int width;

	public Column(String aKey, int aWidth) {
		key = aKey;
		width = aWidth;
	}

	public String getKey() {
		return key;
	}

	public int getWidth() {
		return width;
	}
}
