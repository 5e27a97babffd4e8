/*
 * Table cell renderer that tints each unselected row belonging to the same com hub as the single
 * selected row, so all rows of one hub stand out together. View rows are mapped through the
 * table's row sorter to model rows, and hubs are compared by UHF MAC address. Rows with no hub or
 * an unknown address stay white.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

class ComHubRenderer<DeviceType extends Device<?>, E extends Enum<E> & DeviceTableColumnInterface> extends DefaultTableCellRenderer {

    private final DeviceTableModel<DeviceType, E> tableModel;
    private static final Color HIGHLIGHTED_ROW_COLOR = new Color(255, 255, 200);

    ComHubRenderer(DeviceTableModel<DeviceType, E> tableModel) {
        this.tableModel = tableModel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Selected cells keep the selection colours set by the superclass.
        if (isSelected) {
            return component;
        }

        // Reset explicitly because DefaultTableCellRenderer reuses one component for every cell,
        // so a tint from an earlier cell would otherwise carry over.
        Color backgroundColor = Color.WHITE;

        if (singleRowSelected(table) && selectedComHubMatchesValue(table, row)) {
            backgroundColor = HIGHLIGHTED_ROW_COLOR;
        }

        component.setBackground(backgroundColor);

        return component;
    }

    /**
     * No selection, or more than one selected row, turns the highlight off. This also keeps
     * getSelectedRow from returning -1 below.
     */
    private boolean singleRowSelected(JTable table) {
        return table.getSelectedRowCount() == 1;
    }

    private boolean selectedComHubMatchesValue(JTable table, int row) {
        UhfMacAddress macAdressOfSelectedComHub = getMacAddressOfComHubFromRow(table, table.getSelectedRow());
        // An unknown address never matches, so rows without a hub are not all tinted together.
        return !macAdressOfSelectedComHub.equals(UhfMacAddress.UNKNOWN) && macAdressOfSelectedComHub.equals(getMacAddressOfComHubFromRow(table, row));
    }

    private UhfMacAddress getMacAddressOfComHubFromRow(JTable table, int row) {
        RowSorter<? extends TableModel> sorter = table.getRowSorter();
        // Needs a row sorter on the table to convert the view index to a model index.
        ComHub comHub = (ComHub) tableModel.getDeviceForRow(sorter.convertRowIndexToModel(row)).getConnectionDevice();

        if (comHub == null) return UhfMacAddress.UNKNOWN;

        return comHub.getUhfMacAddress();
    }
}
