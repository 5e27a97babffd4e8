package com.assaabloy.stg.commons.swing.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that only accepts digits, optionally limited to a max number of characters.
 */
public class NumberDocument extends PlainDocument {
    /**
     * Property for setting the max number of characters.
     */
    public final static String MAX_LENGTH = "maxLength";

    /**
     * Constructor with no max length.
     */
    public NumberDocument() {
    }


    /**
     * Constructor with a predefined max length.
     *
     * @param maxLength max number of characters allowed to put in the field
     */
    public NumberDocument(int maxLength) {
        setMaxLength(maxLength);
    }


    /**
     * Sets the max number of characters a field can hold.
     * <p>
     * The value is stored in the document properties.
     *
     * @param maxLength number of characters to allow
     * @throws IllegalArgumentException if number of characters allowed is lesser than 1
     */
    public void setMaxLength(int maxLength) throws IllegalArgumentException {
        if (maxLength < 1) {
            throw new IllegalArgumentException("Illegal value for max length. Value must be greater than 0, was: " +
                    maxLength);
        }

        // Stored as a document property, so the limit can also be set or read with getProperty.
        putProperty(MAX_LENGTH, maxLength);
    }


    /**
     * Ignore the call if the appended text is larger than the max length, or not a number.
     *
     * @param offs  the offset into the <code>Document</code>
     * @param str   the string to insert; does nothing with empty values
     * @param attrs the attributes for the inserted content
     * @throws BadLocationException
     */
    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
        // Check size
        if (getProperty(MAX_LENGTH) != null) {
            // Inserts that would go past the limit are dropped whole, not cut short: with limit 4
            // and 3 chars, a pasted "12" is refused.
            int maxLength = (Integer) getProperty(MAX_LENGTH);
            if ((getLength() + str.length()) > maxLength)
                return;
        }

        // Check number
        if (!isDigitsOnly(str))
            return;

        super.insertString(offs, str, attrs);
    }


    /**
     * Returns true if the string is non-empty and consists of digits only.
     */
    static boolean isDigitsOnly(String s) {
        if (s == null || s.length() == 0)
            return false;

        for (char c : s.toCharArray())
            if (!Character.isDigit(c))
                return false;

        return true;
    }


    public String toString() {
        try {
            return NumberDocument.class.getSimpleName() + "[text=" + getText(0, getLength()) + "]";
        } catch (BadLocationException e) {
            return NumberDocument.class.getSimpleName() + "[text=]";
        }
    }
}
