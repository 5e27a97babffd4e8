/*
 * Renders a UHF link quality cell by reusing this label itself, setting its centered icon and
 * tooltip from the UhfLinkQuality value on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.Validate;

public class UHFLinkRenderer extends JLabel implements TableCellRenderer {
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Any other value, null included, makes Validate throw IllegalArgumentException rather
        // than render a blank cell.
        Validate.isTrue(value instanceof UhfLinkQuality, "Object value should be of type UhfLinkQuality... " + value);
        UhfLinkQuality icon = (UhfLinkQuality) value;
        setHorizontalAlignment(SwingConstants.CENTER);
        setIcon(icon.getIcon());
        setToolTipText(icon.getToolTipText());
        return this;
    }
}
