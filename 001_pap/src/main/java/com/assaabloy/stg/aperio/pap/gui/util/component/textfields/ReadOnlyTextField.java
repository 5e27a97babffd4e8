/*
 * Shows text in a Swing text field that the user cannot edit, with the default font, no border and
 * a transparent, non-opaque background. The constructor calls five setters, and each is overridden
 * as final so a subclass cannot change them while the object is still being built.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This class is a {@link JTextField} that is read-only.
 */
public class ReadOnlyTextField extends JTextField
{
    /**
     * With zero columns, JTextField takes its preferred width from its text rather than from a
     * column count.
     */
    private static final int COLUMNS = 0;

    /**
     * Constructor with no initial text.
     */
    public ReadOnlyTextField()
    {
        // A null text leaves the field empty.
        this(null);
    }

    /**
     * Constructs a read-only field with a preset text.
     *
     * @param text of this field
     */
    public ReadOnlyTextField(final String text)
    {
        super(text, COLUMNS);
        setEditable(false);
        setFont(TextUtils.defaultFont());

        setBorder(BorderFactory.createEmptyBorder());
        setBackground(UiConstants.TRANSPARENT);
        // Turning opacity off lets the parent's background show through.
        setOpaque(false);
    }

    @Override
    public final void setEditable(final boolean b)
    {
        super.setEditable(b);
    }

    @Override
    public final void setFont(final Font f)
    {
        super.setFont(f);
    }

    @Override
    public final void setBorder(final Border b)
    {
        super.setBorder(b);
    }

    @Override
    public final void setBackground(final Color bg)
    {
        super.setBackground(bg);
    }

    @Override
    public final void setOpaque(final boolean b)
    {
        super.setOpaque(b);
    }
}
