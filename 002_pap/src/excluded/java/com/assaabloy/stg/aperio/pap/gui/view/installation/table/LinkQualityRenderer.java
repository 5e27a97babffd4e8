/*
 * Draws a UHF link-quality cell as a centred icon, with the quality description as its tooltip.
 * The same JLabel instance is reconfigured and returned for every cell.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LinkQualityRenderer extends JLabel implements TableCellRenderer {


    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        // Any value that is not a UhfLinkQuality, null included, makes Validate throw
        // IllegalArgumentException. The message includes the value.
        Validate.isTrue(value instanceof UhfLinkQuality, "Object value should be of type UhfLinkQuality... " + value);

        UhfLinkQuality uhfLinkQuality = (UhfLinkQuality) value;
        setHorizontalAlignment(SwingConstants.CENTER);
        setIcon(uhfLinkQuality.getIcon());
        setToolTipText(uhfLinkQuality.getQualityInfo());


        // Because this label is shared, each call overwrites the icon and tooltip set for the
        // previous cell.
        return this;
    }


}
