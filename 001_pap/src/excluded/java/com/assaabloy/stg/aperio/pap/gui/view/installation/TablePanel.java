package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.component.scroll.TableScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.ValuePanel;
import com.assaabloy.stg.aperio.pap.gui.view.selection.SelectionEvent;
import com.assaabloy.stg.aperio.pap.gui.view.selection.bus.SelectionBus;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.table.TableSupport;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * Contains the installation tab content panel.
 *
 * @param <E> the extended enumeration
 */
public abstract class TablePanel<D extends DeviceInfo, E extends Enum<E> & ColumnEnum,
        I extends AbstractInstallationActions<?>> extends ValuePanel {

    /**
     * A small preferred size; the scroll pane grows in both directions within the layout.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(500, 24);

    private final I host;
    private final SelectionBus selectionBus;
    private JTable table;
    private DeviceTableModel<D, E> model;
    private TableRowSorter<DeviceTableModel<D, E>> sorter;
    private D selected;

    /**
     * Constructs the installation panel.
     *
     * @param host          the parent view
     * @param selectionBus  the selection bus
     */
    protected TablePanel(final I host, final SelectionBus selectionBus) {
        this.host = host;
        this.selectionBus = selectionBus;
        initLayout();
    }

    private void initLayout() {
        PanelBuilder builder = new PanelBuilder(this);
        // getTable() creates the table lazily with an empty model, so the panel can be built
        // before any rows exist.
        builder.add(new TableScrollPane(getTable())).growboth();
        builder.finish();
        setPreferredSize(PREFERRED_SIZE);
    }

    private JTable getTable() {
        if (table == null) {
            // The listener serves both mouse events and selection events for this table.
            table = new DeviceTable(createModel(new ArrayList<>()), new TableMouseListener());
            table.setName(getClass().getSimpleName());
        }
        return table;
    }

    private D getSelected() {
        int row = getTable().getSelectedRow();
        return row < 0 || sorter == null ? null : getRowAt(row);
    }

    private D getRowAt(int row) {
        // View indices must go through the sorter because sorting reorders rows; the sorter is
        // null until setRows has run.
        return getModel().getRow(sorter.convertRowIndexToModel(row));
    }

    /**
     * Sets the rows for the table, sorting by the relevant properties.
     *
     * @param devices the devices
     */
    public void setRows(List<D> devices) {
        // Each call replaces the model and the sorter, so earlier selection and sort state are
        // lost; configureTable runs last and can override them.
        model = createModel(devices);
        JTable jTable = getTable();
        jTable.setModel(model);
        TableSupport.install(jTable, model);
        sorter = createSorter(model);
        jTable.setRowSorter(sorter);
        configureTable(jTable);
    }

    /**
     * Retrieves the current table model.
     *
     * @return a model
     */
    protected DeviceTableModel<D, E> getModel() {
        if (model == null) {
            model = createModel(new ArrayList<>());
        }
        return model;
    }

    /**
     * Creates the table model for the table.
     *
     * @param devices the devices
     * @return a model
     */
    protected abstract DeviceTableModel<D, E> createModel(List<D> devices);

    /**
     * Performs further configuration of the table component.
     *
     * @param table the table
     */
    protected abstract void configureTable(JTable table);

    private TableRowSorter<DeviceTableModel<D, E>> createSorter(DeviceTableModel<D, E> model) {
        return new TableRowSorter<>(model);
    }

    /**
     * Retrieves the rows contained in the table model.
     *
     * @return table model rows
     */
    public List<D> getRows() {
        return getModel().getRows();
    }

    /**
     * Reloads the information from the selected device.
     */
    public void reloadSelected() {
        refreshWith(getSelected());
    }

    /**
     * Refresh all content and select the supplied device.
     *
     * @param device the device to select
     */
    public void refreshWith(D device) {
        // The model reloads its rows from its devices and is refreshed, then the device is looked
        // up by an item created to match it; the row chosen is the one the model reports for that
        // item.
        getModel().clear();
        getModel().fireTableDataChanged();
        if (device != null) {
            final int modelRow = getModel().indexOf(createItem(device));
            selectRow(modelRow < 0 ? modelRow : getTable().convertRowIndexToView(modelRow));
        }
    }

    /**
     * Restores the previous selection on tab return.
     */
    public void restoreSelection() {
        // selected is only set once a row has been opened, so it is null before any selection and
        // then nothing is re-selected.
        refreshWith(selected);
    }

    private void selectRow(int row) {
        getTable().getSelectionModel().setSelectionInterval(row, row);
    }

    /**
     * Clears all rows and refreshes the table.
     */
    public void clearRows() {
        setRows(new ArrayList<>());
    }

    /**
     * Creates a matching item for the device.
     *
     * @param selected the device that was selected.
     * @return a matching item.
     */
    protected abstract D createItem(D selected);

    /**
     * Creates the popup menu for a device.
     *
     * @param device the device to create the menu for.
     * @param host the installation actions
     */
    protected abstract JPopupMenu createPopupMenu(D device, I host);

    @Override
    public Object getValue() {
        return getRows();
    }

    @Override
    public void setValue(Object value) {
        setRows((List<D>) value);
    }

    class TableMouseListener extends MouseAdapter implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are skipped so that details open once per final
            // selection.
            if (!e.getValueIsAdjusting()) {
                refreshSelection();
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            selectRowAt(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                selectRowAt(e);
                showPopup(e);
            }
        }

        // Will cause a double-firing event for table change.
        private void selectRowAt(MouseEvent e) {
            selectRow(rowAt(e));
            refreshSelection();
        }

        /**
         * Returns the row at the given event point.
         *
         * @param e the mouse event
         * @return row number
         */
        private int rowAt(final MouseEvent e) {
            return getTable().rowAtPoint(e.getPoint());
        }

        private void refreshSelection() {
            getTable().repaint();
            if (getTable().getSelectedRowCount() > 0) {
                openDetails();
            }
        }

        private void openDetails() {
            DeviceInfo device = getSelected();
            selectionBus.publish(new SelectionEvent(device));
            // Remembered so that restoreSelection can re-select the device on return to the tab.
            selected = (D) device;
        }

        private void showPopup(MouseEvent e) {
            int row = rowAt(e);
            // rowAtPoint gives -1 outside any row; the menu is shown only for a row whose device
            // is connected.
            if (TextUtils.isSet(row)) {
                DeviceInfo device = getRowAt(row);
                if (device != null && device.isConnected()) {
                    JPopupMenu popupMenu = createPopupMenu((D) device, host);

                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }
}
