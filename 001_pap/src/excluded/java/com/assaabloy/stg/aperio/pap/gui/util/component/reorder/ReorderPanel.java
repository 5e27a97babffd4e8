/*
 * Shows a table of items beside up and down buttons that move the selected row one place and keep
 * it selected. Button states are recomputed from the table's selection listener and after every
 * move. As a result, up is off on the first row, down is off on the last row, and both are off
 * with no selection. The table must exist before layout, and the buttons are created lazily by
 * their getters, so the constructor builds the table, lays out, then disables both buttons.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.reorder;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;

/**
 * Panel to display a table of items that can be reordered.
 */
public class ReorderPanel<T extends ReorderItem<?>> extends JPanel {

    private ReorderTable<T> table;
    private JButton upButton;
    private JButton downButton;

    public ReorderPanel(List<T> items) {
        initTable(items);
        layoutComponents();
        disableButtons();
    }

    public void addTableMouseListener(MouseListener listener) {
        table.addMouseListener(listener);
    }

    public void addTableModelListener(TableModelListener listener) {
        table.getReorderModel().addTableModelListener(listener);
    }

    public List<T> getSelectedItems() { return table.getSelectedItems(); }
    public List<T> getItems() { return table.getItems(); }

    private void layoutComponents() {
        var pb = new PanelBuilder(this);
        pb.addMargin();
        pb.add(table).growboth().hcenter();
        pb.add(createButtonPanel()).hcenter();
        pb.finish();
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        var pb = new PanelBuilder(buttonPanel);
        pb.addMargin();
        pb.add(getUpButton()).growboth().hcenter();
        pb.newLine();
        pb.add(getDownButton()).growboth().hcenter();
        pb.finish();

        return buttonPanel;
    }

    /**
     * The button is created on the first call, so layout and enable-state code can both reach it
     * while its listener is attached only once.
     */
    private JButton getUpButton() {
        if (upButton == null) {
            upButton = new JButton(Images.ARROW_UP_ICON);
            upButton.setName("upButton");
            upButton.addActionListener(e -> {
                moveUp();
                updateButtonStates();
            });
        }
        return upButton;
    }

    private JButton getDownButton() {
        if (downButton == null) {
            downButton = new JButton(Images.ARROW_DOWN_ICON);
            downButton.setName("downButton");
            downButton.addActionListener(e -> {
                moveDown();
                updateButtonStates();
            });
        }
        return downButton;
    }

    private void initTable(List<T> items) {
        table = new ReorderTable<>(items);
        table.setName("MultipleSelectionJTable");
        table.getSelectionModel().addListSelectionListener(e -> updateButtonStates());
    }

    /**
     * This runs both from the selection listener and after each button click. When isRowSelected
     * reports no selection, both buttons are turned off before the first-row and last-row checks
     * run.
     */
    private void updateButtonStates() {
        if (!isRowSelected()) {
            disableButtons();
            return;
        }
        getUpButton().setEnabled(!isFirstRowSelected());
        getDownButton().setEnabled(!isLastRowSelected());
    }

    private void disableButtons() {
        getUpButton().setEnabled(false);
        getDownButton().setEnabled(false);
    }

    private void moveUp() {
        if (!isFirstRowSelected()) {
            moveSelection(-1);
        }
    }

    private void moveDown() {
        if (!isLastRowSelected()) {
            moveSelection(1);
        }
    }

    /**
     * Moves the item in the model, then reselects it at its new row so the selection follows the
     * item. With row 2 selected and offset -1, the item goes to row 1 and row 1 becomes selected.
     * Only the index returned by getSelectedRow is used.
     */
    private void moveSelection(int offset) {
        int n = getSelectedIndex();
        getModel().moveItem(n, n + offset);
        getTableSelection().setSelectionInterval(n + offset, n + offset);
    }

    private boolean isLastRowSelected() {
        // The isRowSelected test comes first because with no selection the index is -1, and -1 + 1
        // would equal the size of an empty list.
        return isRowSelected() && getSelectedIndex() + 1 == getModel().getItems()
                .size();
    }

    private boolean isFirstRowSelected() {
        // With no selection the index is -1, so this is false when nothing is selected.
        return getSelectedIndex() == 0;
    }

    private boolean isRowSelected() {
        return TextUtils.isSet(getSelectedIndex());
    }

    /**
     * Returns -1 if nothing is selected.
     */
    private int getSelectedIndex() {
        return table.getSelectedRow();
    }

    private ReorderTableModel<T> getModel() {
        return table.getReorderModel();
    }

    private ListSelectionModel getTableSelection() {
        return table.getSelectionModel();
    }

    public void addItem(T item) {
        table.getReorderModel().addItem(item);
    }

    /**
     * Gets the item at the given row index
     * @param modelRowIdx The row index
     * @return The item
     */
    public T getItem(int modelRowIdx) {
        return table.getReorderModel().getItem(modelRowIdx);
    }

    /**
     * Installs a fresh model; listeners added earlier through addTableModelListener were attached
     * to the model in place at that time.
     */
    public void setItems(List<T> items) {
        table.setModel(new ReorderTableModel<>(items));
    }
}
