/*
 * Draws the checkbox column's header as a label carrying a select-all checkbox, and turns header
 * clicks on that column into checking or unchecking every row. The JCheckBox is never added to a
 * container. It only holds the all-selected state and is painted into the header label by
 * CheckBoxIcon. ComHubsToScanDialog reads and sets that state through isAllSelected and
 * setAllSelected, so its keyboard shortcuts stay in step with header clicks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// Renderer for table header with SelectAll checkbox component
class SelectAllHeaderRenderer implements TableCellRenderer {
    private static final int ICON_X_OFFSET = 6;

    private final ComHubsToScanDialog dialog;
    private final JCheckBox selectAllBox = new JCheckBox();

    SelectAllHeaderRenderer(final JTableHeader header, final ComHubsToScanDialog dialog) {
        this.dialog = dialog;

        final SelectAllHeaderRenderer renderer = this;

        this.selectAllBox.setOpaque(true);
        this.selectAllBox.setFont(header.getFont());

        this.selectAllBox.setName("CheckBoxSelectAll");

        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                final JTable table = header.getTable();
                // A click to the right of the last column gives index -1. That converts to model
                // index -1, which is not the selection column, so such clicks are ignored.
                final int colIndex = table.getColumnModel().getColumnIndexAtX(e.getX());
                int modelColumn = table.convertColumnIndexToModel(colIndex);
                if (!ComHubTableModel.isSelectionColumn(modelColumn)) {
                    return;
                }

                // Toggles the rows: if the header box is checked, every row is unchecked, and the
                // other way round.
                renderer.applySelection(table, !renderer.isAllSelected());
            }
        });
    }

    boolean isAllSelected() {
        return this.selectAllBox.isSelected();
    }

    void setAllSelected(final boolean selected) {
        this.selectAllBox.setSelected(selected);
    }

    private void applySelection(final JTable table, final Boolean selected) {
        final TableModel model = table.getModel();

        // Writes each model row's checkbox cell, so the model's selection map changes too. It then
        // updates the header box and asks the dialog to repaint, which also repaints the table.
        for (int row = 0; row < model.getRowCount(); ++row) {
            model.setValueAt(
                    selected,
                    row,
                    ComHubColumn.SELECTION_CHECKBOX_COLUMN.ordinal()
            );
        }

        setAllSelected(selected);
        this.dialog.repaint();
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
        // force default renderers
        JLabel label = (JLabel) table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // A new icon is created on each render, but every one wraps the same checkbox, so the
        // header always shows the current state of selectAllBox.
        label.setIcon(new CheckBoxIcon(this.selectAllBox));
        return label;
    }

    private static final class CheckBoxIcon implements Icon {
        private final JCheckBox checkBox;

        private CheckBoxIcon(final JCheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public int getIconWidth() {
            return this.checkBox.getPreferredSize().width;
        }

        @Override
        public int getIconHeight() {
            return this.checkBox.getPreferredSize().height;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            // Paints the checkbox into the header label at its preferred size, shifted
            // ICON_X_OFFSET pixels left of the icon position.
            SwingUtilities.paintComponent(
                    g,
                    this.checkBox,
                    (Container) c,
                    x - ICON_X_OFFSET,
                    y,
                    getIconWidth(),
                    getIconHeight()
            );
        }
    }
}
