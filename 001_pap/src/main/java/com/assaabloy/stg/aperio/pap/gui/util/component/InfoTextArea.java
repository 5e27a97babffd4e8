package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * A text field that cannot be edited.
 *
 */
public class InfoTextArea extends JTextArea
{
    /**
     * Creates a read-only text area displayed on multiple lines if too wide for the field width.
     *
     * @param value
     *            - The value whose string form is displayed.
     */
    public InfoTextArea(final Object value)
    {
        // Throws NullPointerException on a null value.
        this(value.toString());
    }

    /**
     * Creates a read-only text area displayed on multiple lines if too wide for the field width.
     *
     * @param text
     *            - The text to display.
     */
    public InfoTextArea(final String text)
    {
        this(text, UiConstants.PLAIN_12);
    }

    /**
     * Creates a read-only text area displayed on multiple lines if too wide for the field width.
     *
     * @param text
     *            - The text to display.
     * @param font
     *            - The font to use.
     */
    public InfoTextArea(final String text, final Font font)
    {
        super(text);
        // Goes to super directly because the overrides below are final and only delegate; the
        // result is the same.
        super.setEditable(false);
        // A null cursor makes the component use its parent's cursor, so no text cursor shows over
        // read-only text.
        super.setCursor(null);
        // Not opaque, so the parent's background shows through and the area looks like a label.
        super.setOpaque(false);
        // Not focusable, so tabbing skips it and no caret appears.
        super.setFocusable(false);
        super.setLineWrap(true);
        // Wraps at word boundaries rather than mid-word.
        super.setWrapStyleWord(true);
        super.setFont(font);
    }

    // The setters used by the constructor are final so subclasses cannot override them.
    @Override
    public final void setEditable(final boolean b)
    {
        super.setEditable(b);
    }

    @Override
    public final void setCursor(final Cursor cursor)
    {
        super.setCursor(cursor);
    }

    @Override
    public final void setOpaque(final boolean isOpaque)
    {
        super.setOpaque(isOpaque);
    }

    @Override
    public final void setFocusable(final boolean focusable)
    {
        super.setFocusable(focusable);
    }

    @Override
    public final void setLineWrap(final boolean wrap)
    {
        super.setLineWrap(wrap);
    }

    @Override
    public final void setWrapStyleWord(final boolean word)
    {
        super.setWrapStyleWord(word);
    }

    @Override
    public final void setFont(final Font font)
    {
        super.setFont(font);
    }
}
