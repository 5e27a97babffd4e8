/*
 * Swing document that accepts only hex digits, up to two characters per byte. A rejected insertion
 * beeps and leaves the text unchanged.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ByteHexDocument extends PlainDocument {

	private final int maxTextLength;
	private final Pattern pattern;

	public ByteHexDocument(final int bytes) {
		this.pattern = Pattern.compile("[0-9a-fA-F]*");
		this.maxTextLength = bytes * 2;
	}

	@Override
	public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
		// The whole inserted string is checked, so a paste that contains any non-hex character, or
		// that would go past the limit, is refused entirely rather than cut short.
		if (s == null || getLength() + s.length() > maxTextLength || !pattern.matcher(s).matches()) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.insertString(offset, s, attributeSet);
		}
	}
}
