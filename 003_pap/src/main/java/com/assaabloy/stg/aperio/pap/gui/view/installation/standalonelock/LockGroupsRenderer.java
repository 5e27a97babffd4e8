package com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the door groups of an offline lock; the whole list is also shown as the tool tip, since
 * a long list does not fit the column.
 */
class LockGroupsRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The super call sets the cell text and colors; this only adds the tool tip.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A null value clears the tool tip, since the renderer is reused for every cell.
        setToolTipText(value == null ? null : value.toString().trim());
        return this;
    }
}
