/*
 * A document that caps its text length and beeps when it refuses an insertion.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MaxLengthDocument extends PlainDocument {

	private final int maxLength;

	public MaxLengthDocument(final int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
		// Example: with maxLength 10 and 8 characters present, inserting abc (11 > 10) is rejected
		// entirely; nothing is truncated.
		if (str == null || (getLength()+str.length()) > maxLength) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset,str,attr);
	}

}
