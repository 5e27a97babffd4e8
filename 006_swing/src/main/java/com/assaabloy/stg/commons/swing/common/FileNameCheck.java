/*
 * Casts the object to a String and reports whether it contains none of the listed characters,
 * returning false at the first one found.
 */
package com.assaabloy.stg.commons.swing.common;

public class FileNameCheck {
    private static final char ILLEGAL_CHARACTERS[] =
         { '\\', '/', ':', '*', '?', '<', '>', '.', '|', '"' };

    public static boolean validateObject(Object obj) {
	String fileName = (String) obj;
	
	for(char character : ILLEGAL_CHARACTERS) {
	    if(fileName.indexOf(character) != -1) {
		return false;
	    }
	}
	
	return true;
    }
    
}
