/*
 * Swing document that beeps instead of inserting text when that text is made up only of the listed
 * file-name characters.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FileNameValidationDocument extends PlainDocument {

	/**
	 * Matches text made up only of the characters / ? < > : * \ | "
	 */
	private static final String INVALID_FILE_CHARACTERS = "[/?<>\\:\\*\\\\|\"]*";

	@Override
	public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
		// matches() must match the whole inserted string, so "a/b" is inserted, while "/" alone or
		// an empty string beeps.
		if (s == null || s.matches(INVALID_FILE_CHARACTERS)) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.insertString(offset, s, attributeSet);
		}
	}
}
