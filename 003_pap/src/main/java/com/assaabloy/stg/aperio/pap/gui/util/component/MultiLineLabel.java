/*
 * Shows read-only text in a JTextArea that looks and acts like a label: it wraps at word
 * boundaries, paints no background, takes no focus and uses the GlobalConstant.FONT_PLAIN_SIZE_12
 * font unless another is given. Each constructor ends in the (String, Font) one.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.util.GlobalConstant;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * A multi line non-editable label
 */
public class MultiLineLabel extends JTextArea {

    /**
     * Calls toString on the argument, so a null argument throws NullPointerException.
     */
    public MultiLineLabel(Object obj) {
        this(obj.toString());
    }

    public MultiLineLabel(String text) {
        this(text, GlobalConstant.FONT_PLAIN_SIZE_12);
    }

    public MultiLineLabel(String text, Font font) {
        super(text);
        setEditable(false);
        // A null cursor makes the component show its parent's cursor.
        setCursor(null);
        setOpaque(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(font);
    }

    /**
     * The setters the constructor calls are final, so a subclass cannot override them and have its
     * code run before its own fields are initialised.
     */
    @Override
    public final void setEditable(boolean b) {
        super.setEditable(b);
    }

    @Override
    public final void setCursor(Cursor cursor) {
        super.setCursor(cursor);
    }

    @Override
    public final void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
    }

    @Override
    public final void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    public final void setLineWrap(boolean wrap) {
        super.setLineWrap(wrap);
    }

    @Override
    public final void setWrapStyleWord(boolean word) {
        super.setWrapStyleWord(word);
    }

    @Override
    public final void setFont(Font f) {
        super.setFont(f);
    }

}
