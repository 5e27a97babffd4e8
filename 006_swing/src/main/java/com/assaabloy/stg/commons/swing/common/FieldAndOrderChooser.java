/*
 * Field chooser that also lets the user reorder the selected list: up and down actions shift the
 * rows selected in the selected table by one place and keep them selected. createActions builds
 * these actions and the move-button panel lays them out around the inherited add and remove
 * buttons.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.table.sortedtable.ListTableModel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class FieldAndOrderChooser<T> extends FieldChooser<T> {

    private AbstractAction upAction;
    private AbstractAction downAction;

    public FieldAndOrderChooser(List<? extends T> available, String avaiableLabel, List<? extends T> selected, String selectedLabel) {
        super(available, avaiableLabel, selected, selectedLabel, false);
    }

    /**
     * upAction and downAction exist only after createActions, so this must not run before it; both
     * are enabled whenever any row of the selected table is selected.
     */
    protected void updateActions() {
        super.updateActions();
        upAction.setEnabled(selectedTable.getSelectedRowCount() > 0);
        downAction.setEnabled(selectedTable.getSelectedRowCount() > 0);
    }

    /**
     * Expects rows in ascending order, as JTable.getSelectedRows gives them, and moves them as a
     * block so that the first row lands on target while the gaps between rows are kept.
     */
    private void moveItems(JTable table, int[] rows, int target) {
        ListTableModel model = (ListTableModel) table.getModel();

        if (rows.length == 0 || rows[0] == target) return;
        Object[] values = new Object[rows.length];

        // Store values of the rows to move and remove them
        for (int i = rows.length - 1; i >= 0; i--) {
            values[i] = model.remove(rows[i]);
        }

        // Add values at new position
        int delta = target - rows[0];
        for (int i = 0; i < rows.length; i++) {
            int index = rows[i] + delta;
            model.add(index, values[i]);
            // Each new index is added to the selection, so the moved rows stay selected for a
            // further move.
            table.getSelectionModel().addSelectionInterval(index, index);
        }
    }

    protected void createActions() {
        super.createActions();
        upAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int[] rows = selectedTable.getSelectedRows();
                // If the first selected row is already at the top, the whole move is refused.
                if (rows.length == 0 || rows[0] == 0) return;
                moveItems(selectedTable, rows, rows[0] - 1);
            }
        };
        downAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int[] rows = selectedTable.getSelectedRows();
                // If the last selected row is already at the bottom, the whole move is refused.
                if (rows.length == 0 || rows[rows.length-1] == selectedModel.getRowCount()-1) return;
                moveItems(selectedTable, rows, rows[0] + 1);
            }
        };
    }

	protected JPanel createMoveButtonPanel() {
        JPanel panel = new JPanel();
        // In the 3x3 grid, empty labels fill the corners and centre, so up sits top-centre, remove
        // middle-left, add middle-right and down bottom-centre.
        panel.setLayout(new GridLayout(3, 3));
        panel.add(new JLabel());
        panel.add(createMoveButton(upAction, ImageIconToolkit.UP_ICON));
        panel.add(new JLabel());
        panel.add(createMoveButton(removeAction, ImageIconToolkit.BACK_ICON));
        panel.add(new JLabel());
        panel.add(createMoveButton(addAction, ImageIconToolkit.FORWARD_ICON));
        panel.add(new JLabel());
        panel.add(createMoveButton(downAction, ImageIconToolkit.DOWN_ICON));
        panel.add(new JLabel());
        return panel;
    }
}
