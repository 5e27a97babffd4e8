/*
 * Sets column widths for a device table. Columns the model marks as resizable get a share of the
 * table's current width in proportion to their header text length, where any header shorter than
 * 10 characters counts as 10. Non-resizable columns are pinned to the model's fixed width. For
 * example, headers of 4, 7 and 12 characters count as 10, 10 and 12, giving a total of 32; on a
 * 640-pixel table the third column gets 12/32 × 640 = 240 pixels. A table not yet laid out has
 * width 0, so its resizable columns get a preferred width of 0.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;

import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public final class DeviceTableHelper {

    private static final int PREFERRED_MINIMUM_COLUMN_CHARACTER_LENGTH = 10;

    private DeviceTableHelper() { }

    public static void adjustColumnWidth(final JTable table, DeviceTableModel<?, ?> tableModel) {

        int totalHeaderTextsLength = calculateTotalHeaderTextsLength(table);

        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setResizable(tableModel.isResizable(i));
            if (column.getResizable()) {
                column.setPreferredWidth(calculateColumnWidth(table, column, totalHeaderTextsLength));
            } else {
                column.setMinWidth(tableModel.getColumnWidth(i));
                column.setMaxWidth(tableModel.getColumnWidth(i));
            }
        }
    }

    private static int calculateTotalHeaderTextsLength(final JTable table) {
        int totalHeaderTextsLength = 0;
        for (TableColumn tableColumn : Collections.list(table.getColumnModel().getColumns())) {
            totalHeaderTextsLength += getPreferredMinimumLengthOfHeader(tableColumn.getHeaderValue());
        }
        return totalHeaderTextsLength;
    }

    private static int getPreferredMinimumLengthOfHeader(final Object columnHeaderText) {
        // Every header value must be a String, because the cast here fails on any other type.
        return Math.max(((String) columnHeaderText).length(), PREFERRED_MINIMUM_COLUMN_CHARACTER_LENGTH);
    }

    private static int calculateColumnWidth(final JTable table, TableColumn column, int totalHeaderTextsLength) {
        final double columnPercentage = (double) getPreferredMinimumLengthOfHeader(column.getHeaderValue()) / totalHeaderTextsLength;
        return (int) (table.getSize().getWidth() * columnPercentage);
    }

}
