/*
 * A document that beeps and drops an insertion when the string is null or consists entirely of
 * characters from the forbidden set.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FileNameDocument extends PlainDocument {

	/**
	 * Because of the trailing *, an empty string also matches, and a string that mixes allowed and
	 * forbidden characters does not.
	 */
	private final static String forbiddenPattern = "[/?<>\\:\\*\\\\|\"]*";
	
	public FileNameDocument() {
		super();
	}

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
		if (str == null || str.matches(forbiddenPattern)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset,str,attr);
	}

}
