/*
 * Holds the colors written into HTML font color attributes, some as color names and some as hex
 * codes. HtmlUtils.fontColor inserts the string exactly as given.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

/**
 * A Enumeration containing use predefined colors for GUI
 * 
 */
public enum HtmlColor {

	GRAY("GRAY"), 
	DARK_GRAY("#808080"), 
	BLACK("BLACK"), 
	BLUE("BLUE"), 
	DARK_BLUE("#0000A0"), 
	RED("#B32317"), 
	DARK_GREEN("#254117"), 
	DARK_YELLOW("#DB9600");
	
	private final String colorString;
	
	private HtmlColor(String colorString) {
		this.colorString = colorString;
	}

	public String getColorString() {
		return this.colorString;
	}
}
