/*
 * Renders cells of the lock data table. Each call converts the view row through the shared sorter
 * to its model row. It then builds a fresh padded black label showing the value. The label is
 * styled by the first rule that matches: the row is the current lock (MAC compared
 * case-insensitively), the row cannot be selected, the row is incompatible with the maximum lock
 * group value, or the row is selected. Rows that match none of these keep the plain label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.component;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.LockDataTableModel;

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

public class LockDataTableCellRenderer extends DefaultTableCellRenderer {
    private static final Color INVALID_MAX_GROUP_DETAILS_COLOR = new Color(255, 210, 225);
    private static final Color CURRENTLY_USED_DETAILS_COLOR = new Color(210, 235, 235);
    private static final Border CELL_PADDING = BorderFactory.createEmptyBorder(2, 5, 2, 5);

    private final LockDataTableModel tableModel;
    private final transient TableRowSorter<LockDataTableModel> rowSorter;
    private final String currentLockMac;
    private final long maxLockGroupValue;

    /**
     * Model and sorter must be the ones the table itself uses, or the converted row indices point
     * at the wrong data.
     */
    public LockDataTableCellRenderer(LockDataTableModel tableModel, TableRowSorter<LockDataTableModel> rowSorter, String currentLockMac, long maxLockGroupValue) {
        this.maxLockGroupValue = maxLockGroupValue;
        this.tableModel = tableModel;
        this.rowSorter = rowSorter;
        this.currentLockMac = currentLockMac;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // JTable passes the row in view order. Without this conversion, a sorted table would style
        // the cell using another row's data.
        DoorIdentificationModel model = tableModel.getDoorDataForRow(rowSorter.convertRowIndexToModel(row));
        // A new label per call, so no styling carries over from one cell to the next.
        JLabel tableCellLabel = new JLabel();

        tableCellLabel.setHorizontalAlignment(SwingConstants.LEFT);
        tableCellLabel.setForeground(Color.BLACK);
        tableCellLabel.setBorder(CELL_PADDING);

        if (value != null) {
            tableCellLabel.setText(value.toString());
            tableCellLabel.setToolTipText(value.toString());
        }

        // Checked first, so the current lock is shaded as in use even if it would also fail the
        // later checks; a null or empty MAC skips this rule.
        if (currentLockMac != null && !currentLockMac.isEmpty() && currentLockMac.equalsIgnoreCase(model.getMacAddress())) {
            return formatCurrentlyUsedDetails(tableCellLabel);
        } else if (!model.isSelectable()) {
            return formatUnavailableDetails(tableCellLabel);
        } else if (!model.isCompatibleWithMaxAllowedGroupValue(maxLockGroupValue)) {
            return formatInvalidMaxGroupDetails(tableCellLabel);
        } else if ((model.isSelectable() && isSelected)) {
            return formatSelectedDetail(tableCellLabel);
        }

        return tableCellLabel;
    }

    private JLabel formatInvalidMaxGroupDetails(JLabel jLabel) {
        // The label is disabled so its text shows greyed, and made opaque so the pink background
        // is actually painted.
        jLabel.setEnabled(false);
        jLabel.setBackground(INVALID_MAX_GROUP_DETAILS_COLOR);
        jLabel.setOpaque(true);
        return jLabel;
    }

    private JLabel formatCurrentlyUsedDetails(JLabel jLabel) {
        jLabel.setEnabled(false);
        jLabel.setBackground(CURRENTLY_USED_DETAILS_COLOR);
        jLabel.setOpaque(true);
        return jLabel;
    }

    /**
     * Only greyed text: no background, so the cell looks like an ordinary row apart from its text.
     */
    private JLabel formatUnavailableDetails(JLabel jLabel) {
        jLabel.setEnabled(false);
        return jLabel;
    }

    /**
     * Selected rows get an opaque yellow background, since a JLabel paints no background unless it
     * is opaque.
     */
    private JLabel formatSelectedDetail(JLabel jLabel) {
        jLabel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        jLabel.setBackground(Color.YELLOW);
        jLabel.setOpaque(true);
        jLabel.setBorder(CELL_PADDING);
        return jLabel;
    }
}
