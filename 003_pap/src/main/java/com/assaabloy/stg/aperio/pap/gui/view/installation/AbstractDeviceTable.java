/*
 * Shows a list of devices in a sortable Swing table inside a scroll pane and reports row
 * selections to a listener. Subclasses supply the table model, the cell renderers, the popup menu
 * and the device to look up when refreshing. setModel replaces the model and builds a new row
 * sorter, and view row indices are converted through that sorter before a device is fetched, so
 * setModel must run before any row is read. The inner GuiEventListener turns selection changes and
 * mouse clicks into selection events and records the chosen device as lastSelectedDevice, which
 * refreshAndSelectRowSelectedInPreviousModel later reselects.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.event.DeviceSelectionEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.DeviceTableHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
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
 * An abstract definition of a device table.
 *
 * @param <DeviceType> The device type of a implementing class
 * @param <E> A enumeration representing the columns of a table
 * @param <InstallationViewControllerType> A controller type
 */
public abstract class AbstractDeviceTable<DeviceType extends Device<?>, E extends Enum<E> & DeviceTableColumnInterface, InstallationViewControllerType extends InstallationViewController<?>>
    extends ApplicationViewPanel<java.util.List<DeviceType>> {

    /**
     * Preferred size of the whole panel, applied once in buildGUIComponents.
     */
    private static final Dimension DIMENSION = new Dimension(500, 24);

    /**
     * Used only to build the popup menu for a clicked device.
     */
    private final transient InstallationViewControllerType installationViewController;

    /**
     * Notified with the selected device each time a finished selection change leaves at least one
     * row selected.
     */
    private final transient DeviceSelectionEventListener deviceSelectionEventListener;

    /**
     * Created lazily by getTable and never replaced afterwards; only its model and sorter change.
     */
    private JTable jTable;

    private DeviceTableModel<DeviceType, E> tableModel;

    /**
     * Bound to the model it was created for, so setModel builds a new one each time the model is
     * replaced.
     */
    private transient TableRowSorter<DeviceTableModel<DeviceType, E>> rowSorter;

    /**
     * Device of the most recent selection event; stays null until the first one is fired.
     */
    private transient DeviceType lastSelectedDevice;

    /**
     * Constructor
     *
     * @param installationViewController A installation view controller
     * @param deviceSelectionEventListener A device selection event listener
     */
    @SuppressWarnings("this-escape")
    protected AbstractDeviceTable(final InstallationViewControllerType installationViewController,
        final DeviceSelectionEventListener deviceSelectionEventListener) {

        this.installationViewController = installationViewController;
        this.deviceSelectionEventListener = deviceSelectionEventListener;

        // buildGUIComponents reaches the abstract createTableModel through getTable, so a subclass
        // implementation runs here, before the subclass's own fields are assigned.
        buildGUIComponents();
    }

    private void buildGUIComponents() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.add(new PapScrollPane(getTable())).growboth();

        builder.finish();

        setPreferredSize(DIMENSION);
    }

    private JTable getTable() {
        if (jTable == null) {
            // The first model only fills the new table and is not stored in tableModel;
            // getTableModel creates its own empty model until setModel is called.
            jTable = new DeviceTable(createTableModel(new ArrayList<>()), new GuiEventListener());
            // Uses the concrete subclass name, so each kind of device table gets its own component
            // name.
            jTable.setName(getClass().getSimpleName());
        }

        return jTable;
    }

    private void fireDeviceSelectionEvent() {
        final DeviceType selectedDevice = getSelectedDevice();
        deviceSelectionEventListener.deviceSelected(new DeviceSelectionEvent(selectedDevice));
        // Recorded after the listener has been notified.
        lastSelectedDevice = selectedDevice;
    }

    private DeviceType getSelectedDevice() {
        // No selected row (-1) gives null, so a refresh then reselects nothing.
        final int selectedRow = getTable().getSelectedRow();
        return selectedRow < 0 ? null : getDeviceAtRow(selectedRow);
    }

    private DeviceType getDeviceAtRow(final int rowIndex) {
        // The row index is in view order; for example, if sorting shows model row 3 first, view
        // row 0 maps to model row 3.
        return getTableModel().getDeviceForRow(rowSorter.convertRowIndexToModel(rowIndex));
    }

    @Override
    public void setModel(final java.util.List<DeviceType> model) {
        tableModel = createTableModel(model);

        final JTable table = getTable();
        table.setModel(tableModel);

        // Column widths are adjusted after the new model is set on the table.
        DeviceTableHelper.adjustColumnWidth(table, tableModel);
        rowSorter = createRowSorter(tableModel);
        table.setRowSorter(rowSorter);

        // Renderers are applied last, once the model and sorter are in place.
        setCellRenderers(table);
    }

    protected DeviceTableModel<DeviceType, E> getTableModel() {
        if (tableModel == null) {
            tableModel = createTableModel(new ArrayList<>());
        }

        return tableModel;
    }

    protected abstract DeviceTableModel<DeviceType, E> createTableModel(final java.util.List<DeviceType> model);

    protected abstract void setCellRenderers(final JTable table);

    private TableRowSorter<DeviceTableModel<DeviceType, E>> createRowSorter(final DeviceTableModel<DeviceType, E> tableModel) {
        return new TableRowSorter<>(tableModel);
    }

    @Override
    public java.util.List<DeviceType> getModel() {
        // Returns the list of an empty model if setModel has not been called yet.
        return getTableModel().asList();
    }

    public void refresh() {
        refresh(getSelectedDevice());
    }

    public void refresh(final DeviceType device) {
        getTableModel().updateDeviceModel();
        // The table is told that all data changed, which clears its selection, so the device's row
        // has to be selected again below.
        getTableModel().fireTableDataChanged();

        //Without a device there is no row to reselect
        if (device != null) {
            //Reselect the row of the device to refresh
            final int modelRow = getTableModel().getRowForDevice(getDeviceToRefresh(device));
            // A negative row means the device was not found and is passed on unconverted, because
            // the sorter rejects indices outside the model; otherwise, for example, model row 2
            // sorted to the top gives view row 0.
            selectRow(modelRow < 0 ? modelRow : getTable().convertRowIndexToView(modelRow));
        }
    }

    public void refreshAndSelectRowSelectedInPreviousModel() {
        // Passing null, when no event has been fired yet, only reloads the data.
        refresh(lastSelectedDevice);
    }

    protected abstract DeviceType getDeviceToRefresh(final DeviceType device);

    private void selectRow(final int rowIndex) {
        // Selecting the same start and end index gives a single-row selection, which in turn
        // reaches GuiEventListener.valueChanged.
        getTable().getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
    }

    /**
     * This should set the table to a newly initialized state.
     */
    public void reset() {
        // Also rebuilds the row sorter and renderers, as setModel does.
        setModel(new ArrayList<>());
    }

    protected abstract JPopupMenu createPopupMenu(final DeviceType device, final InstallationViewControllerType installationViewController);

    class GuiEventListener extends MouseAdapter implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Events fired while the selection is still changing, such as during a drag, are
            // skipped so the listener is notified once per change.
            if (!e.getValueIsAdjusting()) {
                repaintAndUpdate();
            }
        }

        @Override
        public void mouseClicked(final MouseEvent e) {
            selectTableRow(e);
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            // Popup menus are triggered on press on some platforms and on release on others, so
            // both events go through the same check.
            mouseReleased(e);
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            if (e.isPopupTrigger()) {
                selectTableRow(e);
                showPopUpMenu(e);
            }
        }

        private void selectTableRow(final MouseEvent e) {
            // rowAtPoint gives -1 when the click is below the last row.
            selectRow(getIndexOfClickedRow(e));
            repaintAndUpdate();
        }

        private int getIndexOfClickedRow(final MouseEvent e) {
            return getTable().rowAtPoint(e.getPoint());
        }

        private void repaintAndUpdate() {
            getTable().repaint();
            // Nothing is fired when the selection is empty.
            if (getTable().getSelectedRowCount() > 0) {
                fireDeviceSelectionEvent();
            }
        }

        private void showPopUpMenu(final MouseEvent mouseEvent) {
            final int rowIndex = getIndexOfClickedRow(mouseEvent);
            if (GlobalFunctions.isSelectedItem(rowIndex)) {
                final DeviceType selectedDevice = getDeviceAtRow(rowIndex);
                // The popup menu is shown only for a device that reports a MAC address.
                if (selectedDevice != null && selectedDevice.hasMacAddress()) {
                    createPopupMenu(selectedDevice, installationViewController).show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
                }
            }
        }

    }

}
