/*
 * Renders each cell of the configuration table as a new JLabel whose style depends on the whole
 * row, found through the shared sorter and model. Checks run in a fixed order and the first match
 * wins: the row whose MAC equals selectedMac, ignoring case, gets CURRENT_BACKGROUND with disabled
 * text; a selected row gets a yellow background; an unselected row that has a MAC is disabled; a
 * row failing the group-limit check is disabled on UNAVAILABLE_BACKGROUND; any other row is plain.
 * Because of this order, the current lock's row never shows the selection colour.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.ConfigurationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Renders grey row if row has a MAC address or that row is disabled from the selection.
 * Yellow background color is used for the row as default row selection style.
 */

public class DoorRowRenderer<T extends DoorConfiguration, E extends Enum<E> & ViewSupplier> extends DefaultTableCellRenderer {
  private static final Color UNAVAILABLE_BACKGROUND = new Color(0xff, 0xd2, 0xe1);
  private static final Color CURRENT_BACKGROUND = new Color(210, 235, 235);
  private static final Border CELL_BORDER = BorderFactory.createEmptyBorder(2, 5, 2, 5);

  private final ConfigurationTableModel<T, E> model;
  private final TableRowSorter<ConfigurationTableModel<T, E>> sorter;
  private final String selectedMac;
  private final long maxAllowedGroupValue;
  private final int maxAllowedDoorGroups;

  public DoorRowRenderer(ConfigurationTableModel<T, E> model, TableRowSorter<ConfigurationTableModel<T, E>>
      sorter, String selectedMac, long maxAllowedGroupValue, int maxAllowedDoorGroups) {
    this.maxAllowedGroupValue = maxAllowedGroupValue;
    this.model = model;
    this.sorter = sorter;
    this.selectedMac = selectedMac;
    this.maxAllowedDoorGroups = maxAllowedDoorGroups;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int rowIndex,
                                                 int vColIndex) {
    // rowIndex is a view index, so it is converted to a model index first; otherwise sorted rows
    // would be styled from the wrong configuration.
    final DoorConfiguration configuration = model.getRow(sorter.convertRowIndexToModel(rowIndex));

    // A new label per call means no style from an earlier cell carries over.
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);
    label.setForeground(Color.BLACK);
    label.setBorder(CELL_BORDER);

    // A null value leaves the label empty with no tooltip.
    if (value != null) {
      label.setText(value.toString());
      label.setToolTipText(value.toString());
    }

    // Checked before isSelected, so selecting the current lock's row keeps its current-lock look;
    // a null or empty selectedMac skips this case.
    if (selectedMac != null && !selectedMac.isEmpty() && selectedMac.equalsIgnoreCase(configuration.getMacAddress())) {
      return markCurrent(label);
    }
    if (isSelected) {
      return markSelected(label);
    }
    // Reached only for unselected rows, which are disabled when they have a MAC even if their
    // group limits would fit.
    if (!configuration.hasNoMacAddress()) {
      return markDisabled(label);
    }
    if (!configuration.isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups(maxAllowedGroupValue, maxAllowedDoorGroups)) {
      return markUnavailable(label);
    }
    return label;
  }

  /**
   * setOpaque(true) is needed for the background colour to be painted, since a JLabel is
   * transparent by default.
   */
  private static JLabel markUnavailable(JLabel label) {
    label.setEnabled(false);
    label.setBackground(UNAVAILABLE_BACKGROUND);
    label.setOpaque(true);
    return label;
  }

  private static JLabel markCurrent(JLabel label) {
    label.setEnabled(false);
    label.setBackground(CURRENT_BACKGROUND);
    label.setOpaque(true);
    return label;
  }

  private static JLabel markDisabled(JLabel label) {
    label.setEnabled(false);
    return label;
  }

  /**
   * Text stays enabled here, unlike the other marks.
   */
  private static JLabel markSelected(JLabel label) {
    label.setBorder(new LineBorder(Color.LIGHT_GRAY));
    label.setBackground(Color.YELLOW);
    label.setOpaque(true);
    label.setBorder(CELL_BORDER);
    return label;
  }
}
