/*
 * Renders address cells so that, while exactly one row is highlighted, every other row whose
 * device has the same MAC address gets a pale yellow background. Devices are read from the model
 * passed in, with view rows converted through the table's row sorter. The table therefore needs a
 * row sorter over that same model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings({"AccessToConcreteClass", "WeakerAccess"})
class SelectedAddressRenderer<D extends Device, E extends Enum<E> & ViewSupplier> extends DefaultTableCellRenderer {

    private final InstallationTableModel<D, E> model;

    SelectedAddressRenderer(final InstallationTableModel<D, E> model) {
        this.model = model;
    }

    private static final Color HIGHLIGHT_COLOR = new Color(255, 255, 200);

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Highlighted rows keep the selection colours set by the superclass.
        if (isSelected) {
            return component;
        }

        // The renderer component is reused for every cell, so the background is set on each call;
        // otherwise a highlight would carry over to later cells.
        Color color = Color.WHITE;
        if (isSingleRowSelected(table) && isSameAddressAsSelected(table, row)) {
            color = HIGHLIGHT_COLOR;
        }
        component.setBackground(color);
        return component;
    }

    private static boolean isSingleRowSelected(final JTable table) {
        return table.getSelectedRowCount() == 1;
    }

    private boolean isSameAddressAsSelected(final JTable table, final int row) {
        final UhfMacAddress selectedRowAddress = addressAtRow(table, table.getSelectedRow());
        // An empty address never counts as a match, so rows with no known address are not
        // highlighted together.
        return !selectedRowAddress.equals(UhfMacAddress.EMPTY)
                && selectedRowAddress.equals(addressAtRow(table, row));
    }

    private UhfMacAddress addressAtRow(final JTable table, final int selectedRow) {
        final RowSorter<?> rowSorter = table.getRowSorter();
        // The row is a view index and is converted to a model index before the item's base device
        // is read. A missing base device counts as the empty address.
        final Device device = model.getItem(rowSorter.convertRowIndexToModel(selectedRow)).getBase();
        if (device == null) {
            return UhfMacAddress.EMPTY;
        }
        return device.getMacAddress();
    }
}
