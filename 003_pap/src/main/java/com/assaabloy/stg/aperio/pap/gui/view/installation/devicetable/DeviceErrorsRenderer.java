/*
 * Renders a device table cell that holds a DeviceErrorIndicator as a label showing the small icon
 * of its most severe error. When any error exists, the label also gets an HTML tooltip listing
 * every error. Any other cell value, null included, gets a new empty label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.DeviceErrorIndicator;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DeviceErrorsRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return value instanceof DeviceErrorIndicator ? createStatusIcon((DeviceErrorIndicator) value) : new JLabel();
    }

    /**
     * Creates error indicator icon.
     * @param deviceErrorIndicator Indicator representing device errors.
     * @return Label to be used in table cell.
     */
    private JLabel createStatusIcon(DeviceErrorIndicator deviceErrorIndicator) {
        // The icon comes from the most severe error even when errorExists is false; only the
        // tooltip depends on that check.
        JLabel icon = new JLabel(deviceErrorIndicator.getMostSevereError().getIcon().getSmallImage());
        if (deviceErrorIndicator.errorExists()) {
            icon.setToolTipText(createToolTipText(deviceErrorIndicator));
        }
        return icon;
    }

    /**
     * Creates tool tip text.
     * @return Tool tip text.
     */
    private String createToolTipText(DeviceErrorIndicator deviceErrorIndicator) {
        StringBuilder builder = new StringBuilder();
        for (AbstractDeviceError<?> deviceError : deviceErrorIndicator.getDeviceErrors()) {
            // Each error is written through its toString and followed by a line break, so errors
            // printing A and B give A<br>B<br> before wrapHtml wraps the text.
            builder.append(deviceError).append("<br>");
        }

        return HtmlUtils.wrapHtml(builder.toString());
    }

}
