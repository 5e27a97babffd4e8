/*
 * Renders any table cell as a new left-aligned black JLabel with padding, using the value's text
 * as both label text and tooltip and ignoring selection and focus.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Label Cell renderer for door parameters views.
 */

public class TextCellRenderer extends DefaultTableCellRenderer {

  private static final Border CELL_BORDER = BorderFactory.createEmptyBorder(2, 5, 2, 5);

  @Override
  public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);
    label.setForeground(Color.BLACK);
    label.setBorder(CELL_BORDER);
    // Requires a non-null value, since toString is called on it without a check.
    label.setText(value.toString());
    label.setToolTipText(value.toString());
    return label;
  }
}
