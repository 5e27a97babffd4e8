/*
 * Swing document that caps the total text at maxTextLength characters. An insertion that is null
 * or would go past the cap beeps and leaves the text unchanged.
 */
package com.assaabloy.stg.aperio.pap.gui.util.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class StringDocument extends PlainDocument {

    private final int maxTextLength;

    public StringDocument(final int maxTextLength) {
        super();
        this.maxTextLength = maxTextLength;
    }

    @Override
    public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
        // With a cap of 10 and 8 characters present, inserting 3 characters is refused whole,
        // while inserting 2 succeeds.
        if (s == null || getLength() + s.length() > maxTextLength) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            super.insertString(offset, s, attributeSet);
        }
    }
}
