/*
 * Panel showing lock identification rows in a sorted, single-selection table, with an info line
 * beneath it. The sorter built in the constructor is shared by the table and by every column's
 * renderer. Rendering, selection lookup and the info label all convert view indices to model
 * indices through it. A selection counts only when its row is compatible with the maximum lock
 * group value. The info label explains the state of each newly selected row, and outside listeners
 * can subscribe to selection changes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.component;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.LockDataTableModel;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class LockIdentificationDataTable extends JPanel {
    private JTable lockDataTable;
    private final LockDataTableModel tableModel;
    private final boolean isSelectable;
    private final String currentLockMac;
    private JLabel infoLabel;
    private final long maxLockGroupValue;
    private final transient TableRowSorter<LockDataTableModel> rowSorter;

    public LockIdentificationDataTable(LockDataTableModel tableModel, boolean isSelectable) {
        // Passes no current lock MAC and -1 as the maximum lock group value. How -1 affects
        // compatibility is decided by DoorIdentificationModel.
        this(tableModel, isSelectable, null, -1);
    }

    public LockIdentificationDataTable(LockDataTableModel tableModel, boolean isSelectable, String currentLockMac, long maxLockGroupValue) {
        this.maxLockGroupValue = maxLockGroupValue;
        this.tableModel = tableModel;
        this.isSelectable = isSelectable;
        this.currentLockMac = currentLockMac;
        this.rowSorter = new TableRowSorter<>(tableModel);
        // Sorts on the first column before the table exists, so rows appear sorted from the start.
        rowSorter.toggleSortOrder(0);
        // Must come after the field assignments, because building creates the table and its
        // renderers from those fields.
        buildPanel();
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(createDataScrollPane()).growboth();
        builder.newLine();
        builder.add(getInfoLabel()).growx();
        builder.finish();
    }

    private JScrollPane createDataScrollPane() {
        JScrollPane scrollPane = new PapScrollPane(getLockDataTable());
        scrollPane.setName("dataDisplayScrollPane");
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    private JTable getLockDataTable() {
        if (lockDataTable == null) {
            lockDataTable = new JTable(tableModel);
            lockDataTable.setName("dataTable");
            lockDataTable.setRowSelectionAllowed(true);
            lockDataTable.setColumnSelectionAllowed(false);
            // When not selectable, the whole table is disabled and the user cannot pick rows in
            // it.
            lockDataTable.setEnabled(isSelectable);
            lockDataTable.setRowSorter(rowSorter);
            lockDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Keeps the info label in step with the selection; outside listeners are added
            // separately through addListSelectionListener.
            lockDataTable.getSelectionModel().addListSelectionListener(new InfoLabelUpdater());
            customizeTableCellRenderer(lockDataTable);
        }
        return lockDataTable;
    }

    private void customizeTableCellRenderer(JTable table) {
        // Each column gets its own renderer instance, and they all share the model, sorter,
        // current MAC and limit.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);

            column.setCellRenderer(new LockDataTableCellRenderer(tableModel, rowSorter, currentLockMac, maxLockGroupValue));
            column.setPreferredWidth(tableModel.getColumnWidth(i));
        }
    }

    public DoorIdentificationModel getSelection() {
        int selectedRow = getLockDataTable().getSelectedRow();

        // A selected row that is incompatible with the maximum returns null, just like having no
        // selection. This makes isValidDataSelectedFromTable false for such a row.
        if (GlobalFunctions.isSelectedItem(selectedRow)) {
            DoorIdentificationModel selection = tableModel.getDoorDataForRow(rowSorter.convertRowIndexToModel(selectedRow));
            if (selection != null && selection.isCompatibleWithMaxAllowedGroupValue(maxLockGroupValue)) {
                return selection;
            }
        }

        return null;
    }

    public boolean isValidDataSelectedFromTable() {
        return getSelection() != null;
    }

    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        getLockDataTable().getSelectionModel().addListSelectionListener(listSelectionListener);
    }

    /**
     * True whenever the model has any rows, whether or not any of them can be selected or are
     * compatible.
     */
    public boolean containsDataForSelection() {
        return !tableModel.isEmpty();
    }

    private JLabel getInfoLabel() {
        if (infoLabel == null) {
            infoLabel = new JLabel(" ");
            infoLabel.setName("infoLabel");
        }
        return infoLabel;
    }

    /**
     * Updates the label only while a row is selected; clearing the selection leaves the last text
     * in place.
     */
    private class InfoLabelUpdater implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            int index = getLockDataTable().getSelectedRow();
            if (GlobalFunctions.isSelectedItem(index)) {
                updateInfoLabel(index);
            }
        }

        private void updateInfoLabel(int index) {
            // The selected index is in view order and must be converted through the sorter, as the
            // renderer does.
            DoorIdentificationModel model = tableModel.getDoorDataForRow(rowSorter.convertRowIndexToModel(index));
            long lockId = model.getNumber();

            if (model.isSelectable()) {
                if (model.isCompatibleWithMaxAllowedGroupValue(maxLockGroupValue)) {
                    setInfoLabelText("aperio.offline.selected.model.available", lockId);
                } else {
                    // The invalid message also gets the maximum as a second argument for the
                    // translated text.
                    setInfoLabelText("aperio.offline.selected.model.invalid", lockId, maxLockGroupValue);
                }
            } else {
                // Compared with equals, so case matters here; a null currentLockMac always ends in
                // the unavailable message.
                if (model.getMacAddress().equals(currentLockMac)) {
                    setInfoLabelText("aperio.offline.selected.model.current.lock", lockId);
                } else {
                    setInfoLabelText("aperio.offline.selected.model.unavailable", lockId);
                }
            }
        }

        private void setInfoLabelText(String messageTranslationKey, Object... translationArgs) {
            getInfoLabel().setText(ResourceBundlePAP.TRANSLATOR.translate(messageTranslationKey, translationArgs));
        }
    }

}
