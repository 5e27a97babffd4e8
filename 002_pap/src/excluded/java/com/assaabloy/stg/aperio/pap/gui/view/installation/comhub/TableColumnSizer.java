/*
 * Sets column widths once a model is installed. Fixed columns get their model width as both their
 * minimum and maximum. Resizable columns get a preferred width in proportion to the length of
 * their header text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;

/**
 * Utility class for column size tweaks.
 *
 */
public final class TableColumnSizer {
    private static final int MIN_COLUMN_WIDTH = 10;

    private TableColumnSizer() {
    }

    public static void sizeColumns(JTable jTable, InstallationTableModel<?, ?> model) {
        // measure column proportionally by column headers names
        int headerLengthTotal = totalHeaderWidth(jTable);

        for (int col = 0; col < model.getColumnCount(); ++col) {

            TableColumn column = jTable.getColumnModel().getColumn(col);
            column.setResizable(model.isColumnResizable(col));
            if (column.getResizable()) {
                column.setPreferredWidth(columnWidth(jTable, column, headerLengthTotal));
            } else {
                column.setMinWidth(model.getColumnWidth(col));
                column.setMaxWidth(model.getColumnWidth(col));
            }
        }
    }

    private static int totalHeaderWidth(JTable jTable) {
        int headerLengthTotal = 0;
        for (TableColumn column : Collections.list(jTable.getColumnModel().getColumns())) {
            headerLengthTotal += headerWidth(column.getHeaderValue());
        }
        return headerLengthTotal;
    }

    private static int headerWidth(Object headerValue) {
        // Header length counts characters with a floor of MIN_COLUMN_WIDTH, so a short or empty
        // header still counts as 10.
        return Math.max(((String) headerValue).length(), MIN_COLUMN_WIDTH);
    }

    private static int columnWidth(final JTable jTable, final TableColumn column, final int items) {
        if (items == 0) {
            return 0;
        }
        // Example: a header length of 12 out of a total of 50 on a 500-pixel table gives 0.24, so
        // the preferred width is 120. The total includes fixed columns too, and a table that has
        // not been laid out yet has width 0, which gives 0.
        double percentage = ((double) headerWidth(column.getHeaderValue())) / items;
        return (int) (jTable.getSize().getWidth() * percentage);
    }
}
