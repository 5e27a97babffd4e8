/*
 * Centers the content of table cells drawn with the default renderer.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class EacAddressRenderer extends DefaultTableCellRenderer {
    public EacAddressRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
    }
    /**
     * Final, so the call in the constructor cannot reach a subclass override before that subclass
     * is constructed.
     */
    @Override
	public final void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
    }

}
