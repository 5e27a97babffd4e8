/*
 * Table cell renderer that gives each cell a fixed component orientation and, when built from
 * MergedMessages, passes String values through their localisation. The orientation comes either
 * from the constructor argument or from the messages, and it is fixed at construction.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer to handle the orientation. Right to left languages are
 * displayed incorrectly if the orientation is left to right.
 */
public class LanguageTableCellRenderer extends DefaultTableCellRenderer {

    private ComponentOrientation orientation;
    private MergedMessages messages;

    public LanguageTableCellRenderer(final ComponentOrientation orientation) {
	this.orientation = orientation;
    }

    public LanguageTableCellRenderer(final MergedMessages messages) {
	this.messages = messages;
	this.orientation = messages.getOrientation();
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value,
	    final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		    
	// Only the MergedMessages constructor sets messages, so the orientation-only renderer shows
	// strings unchanged.
	if (this.messages != null && value instanceof String) {
	    value = this.messages.formatPossiblyLocalisedString((String) value);
	}

	final Component renderer = super.getTableCellRendererComponent(table, value, isSelected,
		hasFocus, row, column);
	// Orientation is applied only when it differs, because the renderer component is reused for
	// every cell and applying it again on each call is unnecessary.
	if (renderer.getComponentOrientation() != this.orientation) {
	    renderer.applyComponentOrientation(this.orientation);
	}
	return renderer;
    }

}
