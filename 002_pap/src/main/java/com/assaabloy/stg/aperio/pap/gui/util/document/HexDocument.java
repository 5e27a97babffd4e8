/*
 * A document that accepts only hexadecimal digits, up to a length set by a byte count, and beeps
 * for anything it rejects.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class HexDocument extends PlainDocument {

	private final int maxLength;
	private final Pattern hexPattern = Pattern.compile("[0-9a-fA-F]*");
	
	private final static int hexDigitsPerByte = 2;
	
	public HexDocument(final int maxByteLength) {
		super();
		// Two digits per byte: maxByteLength 4 allows 8 characters.
		maxLength = maxByteLength*hexDigitsPerByte;
	}

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
		// Checks the total length after the insert. With 7 of 8 characters present, pasting two
		// digits is rejected whole rather than truncated.
		if (str == null || (getLength()+str.length()) > maxLength || !hexPattern.matcher(str).matches()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset,str,attr);
	}

}
