/*
 * Shows a list of items as a two-column table: a checkbox column that marks items as chosen, and a
 * text column. The table builds its own MultipleSelectionJTableModel from the given list, and all
 * reads of the items go through that model. Checkbox state lives in the items themselves, apart
 * from the JTable row selection. Row selection is limited to a single row so that another
 * component can move one row at a time.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.jtable;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MultipleSelectionJTable<T extends MultipleSelectionTableDataModel<?>> extends JTable {

    private static final int CHECKBOX_WIDTH = 30;
    private static final int ROW_HEIGHT = 30;

    public MultipleSelectionJTable(List<T> list){
        setModel(new MultipleSelectionJTableModel<>(list));
        setBorder(BorderFactory.createEmptyBorder());
        // The checkbox column is capped at a narrow width so the text column gets the rest of the
        // space.
        getColumnModel().getColumn(MultipleSelectionJTableModel.CHECKBOX_COLUMN).setMaxWidth(CHECKBOX_WIDTH);
        setRowHeight(ROW_HEIGHT);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTransparentBackGround();
        // This etched border replaces the empty border set above, so the table ends with the
        // etched border.
        setBorder(BorderFactory.createEtchedBorder());
    }

    private void setTransparentBackGround(){
        setShowGrid(false);
        setOpaque(false);
    }

    @Override
    public final void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);
    }

    @Override
    public final void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setModel(TableModel dataModel) {
        super.setModel(dataModel);
    }

    /**
     * Selects all rows.
     */
    @Override
    public void selectAll() {
        selectAllOrNone(true);
    }

    @Override
    public final TableColumnModel getColumnModel() {
        return super.getColumnModel();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        JComponent prepareRendererComponent = (JComponent) super.prepareRenderer(renderer, row, column);
        prepareRendererComponent.setBorder(BorderFactory.createEmptyBorder());
        String toolTip = getDataList().get(row).getToolTipText();
        // A null or empty tooltip is skipped, so the renderer keeps whatever tooltip text it
        // already had.
        if(toolTip != null && !toolTip.isEmpty()) {
            prepareRendererComponent.setToolTipText(toolTip);
        }
        return prepareRendererComponent;
    }

    /**
     * Deselects all rows.
     */
    public void selectNone(){
        selectAllOrNone(false);
    }

    /**
     * Sets the flag on each item directly rather than going through setValueAt, so the model fires
     * no change event; the repaint is what makes the checkboxes show the new state.
     */
    private void selectAllOrNone(Boolean doSelect){
        for(T multipleSelectionTableDataModel : getDataList()){
            multipleSelectionTableDataModel.setSelected(doSelect);
        }
        repaint();
    }

    /**
     * Gets the List of options that the customer has chosen/selected.
     *
     * @return The list of options that the customer has selected. Can be empty.
     */
    public List<T> getSelectedList() {
        // Filters on each item's checkbox flag, not on the JTable row selection.
        return getDataList()
            .stream()
            .filter(MultipleSelectionTableDataModel::isSelected)
            .collect(Collectors.toList());
    }

    /**
     * Get the whole list of data behind the table.
     * @return a list of all data behind the table.
     */
    public List<T> getDataList() {
        return getTableModel().getDataList();
    }

    public MultipleSelectionJTableModel<T> getTableModel() {
        // The cast holds because the constructor installs a MultipleSelectionJTableModel.
        return (MultipleSelectionJTableModel<T>) super.getModel();
    }

}
