/*
 * Non-editable, borderless text field that shows values with the shared default font and
 * background. The constructor sets every display property through setters made final, so
 * subclasses cannot change what construction applies.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.common.ApStrings;
import com.assaabloy.stg.aperio.pap.common.EacAddressingModeFormatter;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ReadOnlyTextField extends JTextField {

    /**
     * Zero columns lets the preferred width follow the text instead of a column count.
     */
    private static final int DEFAULT_COLUMNS = 0;

    public ReadOnlyTextField() {
        this(null);
    }

    public ReadOnlyTextField(final String value) {
        super(value, DEFAULT_COLUMNS);
        setEditable(false);
        setFont(EacAddressingModeFormatter.getDefaultFont());
        setBorder(BorderFactory.createEmptyBorder());
        setBackground(ApStrings.BACKGROUND);
        // Non-opaque, so the field does not fill the background set above and the container shows
        // through.
        setOpaque(false);
    }

    @Override
    public final void setEditable(final boolean b) {
        super.setEditable(b);
    }

    @Override
    public final void setFont(final Font f) {
        super.setFont(f);
    }

    @Override
    public final void setBorder(final Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setBackground(final Color bg) {
        super.setBackground(bg);
    }

    @Override
    public final void setOpaque(final boolean isOpaque) {
        super.setOpaque(isOpaque);
    }
}
