/*
 * Backs a Swing device table with a list of devices and an array of column enum constants, each of
 * which supplies a ColumnConfiguration for name, class, width, resizing and editing. Row queries
 * read the device list. Column queries find the constant whose ordinal equals the column index and
 * delegate to its configuration. Subclasses implement updateDeviceModel and can refill the list
 * through clearDevicesList and addDevicesList.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

import com.assaabloy.stg.aperio.pap.domain.device.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class DeviceTableModel<DeviceType extends Device<?>,
Column extends Enum<Column> & DeviceTableColumnInterface>
        extends AbstractTableModel {

    private final transient List<DeviceType> devices = new ArrayList<>();
    private final Column[] columns;

    /**
     * Method that reloads the devices. Implementation must be provided by subclasses since loading
     * of devices is different for different device types.
     */
    public abstract void updateDeviceModel();

    protected DeviceTableModel(List<DeviceType> devices, Column[] columns) {
        // Sorts the caller's list in place before copying it, so the caller also sees the new
        // order, and the initial rows follow the devices' natural order.
        Collections.sort(devices);
        this.devices.addAll(devices);
        // Cloned so that later changes to the caller's array do not alter this model's column set.
        this.columns = columns.clone();
    }

    public Column getColumn(int index) {
        // Matches by ordinal rather than array position. With constants of ordinals 0, 1 and 3,
        // index 3 returns the third entry, while index 2 finds no match and throws.
        for (Column column : columns) {
            if (index == column.ordinal()) {
                return column;
            }
        }
        throw new IllegalArgumentException("Invalid column index: " + index);
    }

    protected void clearDevicesList() {
        this.devices.clear();
    }

    protected void addDevicesList(Collection<DeviceType> newDevices) {
        // Appends without sorting, so these devices follow any existing rows in the collection's
        // own order.
        this.devices.addAll(newDevices);
    }

    @Override
    public int getRowCount() {
        return devices.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    private ColumnConfiguration getColumnConfiguration(int col) {
        return getColumn(col).getColumnConfiguration();
    }

    @Override
    public String getColumnName(int col) {
        return getColumnConfiguration(col).getColumnNames();
    }

    @Override
    public Class<?> getColumnClass(int c) {
        return getColumnConfiguration(c).getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getColumnConfiguration(columnIndex).isCellEditable();
    }

    public boolean isResizable(int columnIndex) {
        return getColumnConfiguration(columnIndex).isResizable();
    }

    public int getColumnWidth(int columnIndex) {
        return getColumnConfiguration(columnIndex).getColumnSize();
    }

    public List<DeviceType> asList() {
        // Returns a copy, so changes to the returned list do not reach the model.
        return new ArrayList<>(devices);
    }

    public DeviceType getDeviceForRow(int viewRowIndex) {
        // Indexes the model list directly; a row outside 0 to getRowCount() minus 1 throws
        // IndexOutOfBoundsException.
        return devices.get(viewRowIndex);
    }

    public int getRowForDevice(DeviceType dev) {
        // Returns the index of the first device that is equal to dev, or -1 when there is none.
        return devices.indexOf(dev);
    }

    /**
     * Stores data for the configuration of a column of a JTable.
     */
    public static class ColumnConfiguration
    {
        private final Class<?> columnClass;
        private final String columnNames;
        private final int columnSize;
        private final boolean resizable;
        private final boolean editable;

        /**
         * A named column has width 0, is resizable and is not editable.
         */
        public ColumnConfiguration(Class<?> columnClass, String columnNames) {
            this(columnClass, columnNames, 0, true, false);
        }

        /**
         * An unnamed column has an empty name and the given fixed width, is not resizable, and is
         * editable as passed.
         */
        public ColumnConfiguration(Class<?> columnClass, int columnSize, boolean editable) {
            this(columnClass, "", columnSize, false, editable);
        }

        private ColumnConfiguration(Class<?> columnClass, String columnNames, int columnSize,
                boolean resizable, boolean editable) {
            this.columnClass = columnClass;
            this.columnNames = columnNames;
            this.columnSize = columnSize;
            this.resizable = resizable;
            this.editable = editable;
        }

        /**
         * These private getters can still be reached from the enclosing model, which is their only
         * caller here.
         */
        private Class<?> getColumnClass() {
            return columnClass;
        }

        private String getColumnNames() {
            return columnNames;
        }

        private int getColumnSize() {
            return columnSize;
        }

        public boolean isResizable() {
            return resizable;
        }

        private boolean isCellEditable() {
            return editable;
        }
    }
}
