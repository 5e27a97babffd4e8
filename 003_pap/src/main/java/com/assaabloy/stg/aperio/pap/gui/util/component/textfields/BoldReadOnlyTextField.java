/*
 * Shows a bold, borderless, transparent text field that the user cannot edit. The constructor
 * applies the look through the superclass setters; the overrides below are final, so no subclass
 * can change how these setters behave.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A read-only text field with bold font and no border or background.
 */
public class BoldReadOnlyTextField extends JTextField {

    /**
     * Zero columns lets JTextField size its preferred width from the text rather than from a
     * column count.
     */
    private static final int DEFAULT_COLUMNS = 0;

    public BoldReadOnlyTextField() {
        // Starts with no text.
        this(null);
    }

    public BoldReadOnlyTextField(String text) {
        super(text, DEFAULT_COLUMNS);
        super.setEditable(false);
        super.setFont(GlobalFunctions.createDefaultBoldFont());
        super.setBorder(BorderFactory.createEmptyBorder());
        super.setBackground(GlobalConstant.TRANSPARENT_COLOR);
        // Non-opaque, so the parent shows through together with the transparent background.
        super.setOpaque(false);
    }

    @Override
    public final void setEditable(boolean b) {
        super.setEditable(b);
    }

    @Override
    public final void setFont(Font f) {
        super.setFont(f);
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setBackground(Color bg) {
        super.setBackground(bg);
    }

    @Override
    public final void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
    }


}
