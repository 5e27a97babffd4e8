/*
 * Pairs a MultipleSelectionJTable with a column of up and down buttons that move the one selected
 * row. The constructor builds the table first, then the layout, then disables both buttons because
 * no row is selected yet. The buttons are enabled by manageSortingComponents, which runs whenever
 * the row selection changes and after each button press. Moves are done on the table model and the
 * selection is then set again on the moved row.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.jtable;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * <p>
 * This class creates a component, consisting of a {@link MultipleSelectionJTable} and a sorting options panel.
 * The sorting options move the selected row UP or DOWN.
 */

public class MultipleSelectionSortingTableComponent<T extends MultipleSelectionTableDataModel<?>> extends JPanel {

    private MultipleSelectionJTable<T> selectionTable;
    private JButton upButton;
    private JButton downButton;

    /**
     * Order matters: buildGuiComponents adds selectionTable, so the table must exist first.
     */
    public MultipleSelectionSortingTableComponent(List<T> allOptionList) {
        buildSelectionTableFromList(allOptionList);
        buildGuiComponents();
        disableSortingButtons();
    }

    public void addTableListener(MouseListener mouseListener) {
        selectionTable.addMouseListener(mouseListener);
    }

    /**
     * @return All items that are selected
     */
    public List<T> getSelectedItemList() {
        return selectionTable.getSelectedList();
    }

    /**
     * @return all data model objects that are in the table
     */
    public List<T> getCompleteDataList() {
        return selectionTable.getDataList();
    }

    private void buildGuiComponents() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(selectionTable).growboth().hcenter();
        builder.add(getSortingButtonsPanel()).hcenter();
        builder.finish();
    }

    private JPanel getSortingButtonsPanel() {
        JPanel jPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(jPanel);
        builder.addMargin();
        builder.add(getUpButton()).growboth().hcenter();
        builder.newLine();
        builder.add(getDownButton()).growboth().hcenter();
        builder.finish();
        return jPanel;
    }

    private JButton getUpButton(){
        // Created lazily, so the layout code and manageSortingComponents share one instance,
        // whichever of them calls first.
        if(upButton == null){
            upButton = new JButton(Images.SORTING_ARROW_UP_ICON);
            upButton.setName("upButton");
            upButton.addActionListener(e ->  {
                moveSelectedRowUp();
                manageSortingComponents();
            });
        }
        return upButton;
    }

    private JButton getDownButton(){
        if(downButton == null){
            downButton = new JButton(Images.SORTING_ARROW_DOWN_ICON);
            downButton.setName("downButton");
            downButton.addActionListener(e -> {
                moveSelectedRowDown();
                manageSortingComponents();
            });
        }
        return downButton;
    }

    private void buildSelectionTableFromList(List<T> list) {
        selectionTable = new MultipleSelectionJTable<>(list);
        selectionTable.setName("MultipleSelectionJTable");
        // Every change of the row selection, including the one made in moveRowByIndex, updates
        // which buttons are enabled.
        selectionTable.getSelectionModel().addListSelectionListener(e ->
                manageSortingComponents()
        );
    }

    private void manageSortingComponents(){
        if(!isAnyRowSelected()){
            disableSortingButtons();
            return;
        }
        // Up is disabled on the first row and Down on the last, so a move never goes past either
        // end.
        getUpButton().setEnabled(!isFirstRowSelected());
        getDownButton().setEnabled(!isLastRowSelected());
    }

    private void disableSortingButtons(){
        getUpButton().setEnabled(false);
        getDownButton().setEnabled(false);
    }

    private void moveSelectedRowUp() {
        if(!isFirstRowSelected()){
            moveRowByIndex(-1);
        }
    }

    private void moveSelectedRowDown() {
        if(!isLastRowSelected()){
            moveRowByIndex(1);
        }
    }

    /**
     * For example, with row 2 selected, moving up calls moveRow(2, 1) and then selects row 1. The
     * model fires a full data-changed event, after which JTable clears its selection, so selecting
     * the moved row again keeps it selected for further moves.
     */
    private void moveRowByIndex(int index){
        int selectedRow = getSelectedRow();
        getTableModel().moveRow(selectedRow, selectedRow + index);
        getSelectionModel().setSelectionInterval(selectedRow + index, selectedRow + index);
    }

    private boolean isLastRowSelected(){
        // With 4 rows and row 3 selected, 3 + 1 == 4, so the last row is selected. The
        // isAnyRowSelected check runs first.
        return isAnyRowSelected() && (getSelectedRow()+1) == getTableModel().getDataList().size();
    }

    private boolean isFirstRowSelected(){
        // When no row is selected, getSelectedRow returns -1, so this check is false.
        return getSelectedRow() == 0;
    }

    private boolean isAnyRowSelected(){
        return GlobalFunctions.isSelectedItem(getSelectedRow());
    }

    private int getSelectedRow(){
        return selectionTable.getSelectedRow();
    }

    private MultipleSelectionJTableModel<T> getTableModel(){
        return selectionTable.getTableModel();
    }

    private ListSelectionModel getSelectionModel() {
        return selectionTable.getSelectionModel();
    }
}
