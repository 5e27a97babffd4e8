/*
 * Shows a device's security mode as an icon with a translated tooltip. Manufacture and customer
 * modes each map to a label built once per renderer, and so are reused across cells. Any other
 * mode, or a value that is not a SecurityModeCell, gets a blank label. That blank label is static,
 * so every renderer instance shares it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.model.SecurityModeCell;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SecurityModeRenderer implements TableCellRenderer {

    private static final JLabel blankLabel = new JLabel();
    /**
     * These labels are built when the instance is created, so their tooltip text is translated
     * once at that point.
     */
    private final JLabel manufactureLabel =
            createTooltipLabel(Images.SECURITY_MODE_MANUFACTURE, "security.mode.manufacture.tooltip");
    private final JLabel customerLabel =
            createTooltipLabel(Images.SECURITY_MODE_CUSTOMER, "security.mode.customer.tooltip");

    public SecurityModeRenderer() {
        blankLabel.setLabelFor(null);
    }

    private static JLabel createTooltipLabel(Icon icon, String key) {
        JLabel label = new JLabel(icon);
        label.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(key));
        label.setLabelFor(null);
        return label;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection and focus do not change the result. The same label object comes back for every
        // cell in a given mode.
        if (value instanceof SecurityModeCell) {
            switch (((SecurityModeCell) value).getMode()) {
                case APCMD_SECMODE_MANUFACTURE:
                    return manufactureLabel;
                case APCMD_SECMODE_CUSTOMER:
                    return customerLabel;
                // Modes other than these two fall through to the blank label.
                default:
                    break;
            }
        }
        return blankLabel;
    }
}
