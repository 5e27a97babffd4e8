/*
 * A table cell renderer that centres its content horizontally.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CenteredTableCellRenderer extends DefaultTableCellRenderer {

    public CenteredTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Declared final, so the constructor's call cannot reach an override in a subclass.
     */
    @Override
    public final void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
    }
}
