/*
 * Renders a security-mode cell as an icon label with a translated tooltip. Manufacture mode and
 * customer mode each have their own label. Any other mode, or any value that is not a
 * SecurityModeIndicator, gets a blank label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.SecurityModeIndicator;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer to display the security mode for a device.
 */
public class SecurityModeCellRenderer implements TableCellRenderer {

	/**
	 * Static, so every renderer instance returns this same blank label. Each constructor call
	 * resets its labelFor.
	 */
	private static final JLabel blankLabel = new JLabel();

	/**
	 * Built once per renderer and returned for every matching cell. Tooltips are therefore
	 * translated at construction, and selection or focus never changes how the label looks.
	 */
	private final JLabel manufactureLabel = createLabel(Images.UNSECURE_ICON, "security.mode.manufacture.tooltip");
	private final JLabel customerLabel = createLabel(Images.SECURE_ICON, "security.mode.customer.tooltip");

	public SecurityModeCellRenderer() {
		blankLabel.setLabelFor(null);
	}

	private static JLabel createLabel(Icon icon, String key) {
		JLabel label = new JLabel(icon);
		label.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(key));
		label.setLabelFor(null);
		return label;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (value instanceof SecurityModeIndicator) {
			switch (((SecurityModeIndicator) value).getMode()) {
				case APCMD_SECMODE_MANUFACTURE:
					return manufactureLabel;
				case APCMD_SECMODE_CUSTOMER:
					return customerLabel;
				default:
					return blankLabel;
			}
		}

		return blankLabel;
	}
}
