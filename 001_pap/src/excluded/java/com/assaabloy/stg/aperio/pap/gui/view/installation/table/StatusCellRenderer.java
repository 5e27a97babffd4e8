/*
 * Renders an ErrorSummary cell as a new label showing its severity's color-scheme text, with an
 * HTML tooltip listing each error item. Any other value, null included, yields an empty label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSummary;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer to display the status for a device.
 */
public class StatusCellRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return value instanceof ErrorSummary ? createStatusLabel((ErrorSummary) value) : new JLabel();
    }

    private static JLabel createStatusLabel(ErrorSummary errorSummary) {

        JLabel label = new JLabel(errorSummary.getSeverity().getColorScheme().getText());

        // Without items no tooltip is set, so the cell shows only the severity text.
        if (errorSummary.hasItems()) {
            label.setToolTipText(buildTooltip(errorSummary));
        }

        return label;
    }

    private static String buildTooltip(ErrorSummary errorSummary) {
        StringBuilder sb = new StringBuilder();
        for (ErrorItem item : errorSummary.getItems()) {
            // Items are appended via toString and each one is followed by <br>. Three items give
            // three lines plus a trailing break.
            sb.append(item).append("<br>");
        }
        return HtmlUtils.wrapHtml(sb.toString());
    }
}
