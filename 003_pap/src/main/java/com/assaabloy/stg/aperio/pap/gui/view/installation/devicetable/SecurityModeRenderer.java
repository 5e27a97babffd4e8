/*
 * Shows a security mode indicator as an icon with a translated tooltip. Manufacture mode and
 * customer mode each get their own prebuilt label, and any other mode or value gets a shared blank
 * label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.SecurityModeIndicator;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A {@link TableCellRenderer} for security mode indicator.
 */
public class SecurityModeRenderer implements TableCellRenderer {
    /**
     * Static, so every renderer instance returns this same blank label.
     */
    private static final JLabel UNDEFINED_LABEL = new JLabel();

    /**
     * Built once per renderer and returned for every matching cell. The tooltip is therefore
     * translated only at construction, and cell selection or focus never changes how the label
     * looks.
     */
    private final JLabel manufactureModeLabel = createLabel(Images.SECURITY_MODE_MANUFACTURE, "security.mode.manufacture.tooltip");
    private final JLabel customerModeLabel = createLabel(Images.SECURITY_MODE_CUSTOMER, "security.mode.customer.tooltip");

    private JLabel createLabel(Icon icon, String toolTipTranslationKey) {
        JLabel label = new JLabel(icon);
        label.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(toolTipTranslationKey));
        return label;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof SecurityModeIndicator) {
            SecurityModeIndicator securityModeIndicator = (SecurityModeIndicator) value;
            switch (securityModeIndicator.getSecurityMode()) {
            case APCMD_SECMODE_MANUFACTURE:
                return manufactureModeLabel;
            case APCMD_SECMODE_CUSTOMER:
                return customerModeLabel;
            // Other modes fall out of the switch and reach the blank label below.
            default:
                // no label for other values
            }
        }

        return UNDEFINED_LABEL;
    }

}
