/*
 * Renders one cell of the installation status column as a plain JLabel. A StatusItem shows its
 * indicator type's title, and when it has details, a tooltip listing them. Any other value,
 * including null, gets an empty label. Selection and focus are not used, and a new label is built
 * on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import com.assaabloy.stg.aperio.pap.gui.view.installation.status.StatusDetail;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.StatusItem;
import com.assaabloy.stg.aperio.pap.util.HtmlUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class InstallationStatusRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        return value instanceof StatusItem
                ? createLabel((StatusItem) value)
                : new JLabel();
    }

    private static JLabel createLabel(StatusItem item) {
        // The text is always the indicator type's title. The details appear only in the tooltip.
        JLabel label = new JLabel(item.getIndicator().getType().getTitle());
        if (item.hasDetails()) {
            label.setToolTipText(createTooltip(item));
        }
        return label;
    }

    /**
     * Each detail is appended through its toString() and followed by "<br>", so the last line also
     * ends in a break. HtmlUtils then wraps the text for HTML display. For example, two details A
     * and B become "A<br>B<br>" before wrapping.
     */
    private static String createTooltip(StatusItem item) {
        StringBuilder builder = new StringBuilder();
        for (StatusDetail detail : item.getDetails()) {
            builder.append(detail).append("<br>");
        }
        return HtmlUtils.toHtml(builder.toString());
    }
}
