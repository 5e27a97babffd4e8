/*
 * A text area for showing text in a fixed or given font: it is not editable, transparent and not
 * focusable, and it wraps at word boundaries.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.common.TextUtils;


import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JTextArea;

public class ReadOnlyTextArea extends JTextArea {

	public ReadOnlyTextArea(final Object text) {
		// Uses text.toString(), so a null argument throws NullPointerException.
		this(text.toString());
	}

	public ReadOnlyTextArea(final String text) {
		this(text, TextUtils.defaultFont());
	}

	public ReadOnlyTextArea(final String text, final Font font) {
		super(text);
		super.setEditable(false);
		// A null cursor makes the area use its parent's cursor instead of the text cursor.
		super.setCursor(null);
		super.setOpaque(false);
		super.setFocusable(false);
		super.setLineWrap(true);
		super.setWrapStyleWord(true);
		super.setFont(font);
	}

	/**
	 * These overrides only delegate. Being final, they cannot be overridden by subclasses, so a
	 * subclass cannot change how the constructor's settings are applied.
	 */
	@Override
	public final void setEditable(final boolean editable) {
		super.setEditable(editable);
	}

	@Override
	public final void setCursor(final Cursor cursor) {
		super.setCursor(cursor);
	}

	@Override
	public final void setOpaque(final boolean isOpaque) {
		super.setOpaque(isOpaque);
	}

	@Override
	public final void setFocusable(final boolean focusable) {
		super.setFocusable(focusable);
	}

	@Override
	public final void setLineWrap(final boolean wrap) {
		super.setLineWrap(wrap);
	}

	@Override
	public final void setWrapStyleWord(final boolean word) {
		super.setWrapStyleWord(word);
	}

	@Override
	public final void setFont(final Font font) {
		super.setFont(font);
	}
}
