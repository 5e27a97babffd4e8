/*
 * Read-only, single-column Swing table model that shows ApCmdU16 values, one per row, under a
 * translated group header. The set is copied into an array when the model is built, and again by
 * setApCmds, which also notifies listeners so that attached tables refresh.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doortable;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class GroupTableModel extends AbstractTableModel {
    private static final int defaultWidth = 70;

    private static final Class<?>[] columnClasses = {
        Integer.class
    };

    private static final List<String> columnNames = Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate("door.identification.data.label.group"));

    private static final Integer[] columnWidths = {
        defaultWidth
    };

    private ApCmdU16[] apCmds;

    public GroupTableModel(final Set<ApCmdU16> apCmds) {
        // Row order follows the set's iteration order.
        this.apCmds = apCmds.toArray(new ApCmdU16[0]);
    }

    public void setApCmds(final Set<ApCmdU16> apCmds) {
        this.apCmds = apCmds.toArray(new ApCmdU16[0]);
        // Without this event, an attached JTable would keep its old row count and cached cells.
        this.fireTableDataChanged();
    }

    public int getColumnWidth(final int column) {
        // Only column 0 exists; any other index throws ArrayIndexOutOfBoundsException.
        return columnWidths[column];
    }

    @Override
    public int getRowCount() {
        return apCmds.length;
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return columnClasses[column];
    }

    @Override
    public String getColumnName(final int column) {
        return columnNames.get(column);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // A row index past the end, such as a stale index after a smaller set replaced the data,
        // yields null instead of an exception. The column index is ignored.
        if (rowIndex < apCmds.length) {
            return apCmds[rowIndex];
        }
        else {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // No cell is editable, so the array is only changed through setApCmds.
        return false;
    }
}
