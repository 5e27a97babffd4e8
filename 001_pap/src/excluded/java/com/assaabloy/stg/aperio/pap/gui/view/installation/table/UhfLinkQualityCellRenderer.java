/*
 * Renders a UHF link quality cell by reconfiguring this same label on each call with the value's
 * centered icon and info tooltip.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UhfLinkQualityCellRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Any other value, null included, makes Validate throw IllegalArgumentException instead of
        // rendering.
        Validate.isTrue(value instanceof UhfLinkQuality, "Object value should be of type UhfLinkQuality... " + value);

        UhfLinkQuality uhfLinkQuality = (UhfLinkQuality) value;
        setHorizontalAlignment(JLabel.CENTER);
        setIcon(uhfLinkQuality.getIcon());
        setToolTipText(uhfLinkQuality.getInfo());

        return this;
    }
}
