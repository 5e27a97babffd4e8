package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base Panel with layout configuration and some common parts.
 *
 */
abstract class AbstractFirmwareUpgradeFirmwareComponent extends JPanel {

    static final int PADDING = 6;

    final JCheckBox checkBox = new JCheckBox();
    final JLabel label = new JLabel();
    final JLabel statusIcon = new JLabel(FwUpgradeStatus.NOT_STARTED.getIcon());

    /**
     * Only the check box and text label follow the enabled state. The status icon is left as it
     * is, so progress stays readable on a disabled component.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        checkBox.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    /**
     * Prefixes keep the panel and check box names distinct. For example, "SetDateAndTime" gives
     * "FwComponent_SetDateAndTime" and "CheckBox_SetDateAndTime". The label and status icon are
     * not renamed here.
     */
    @Override
    public void setName(String name) {
        super.setName("FwComponent_" + name);
        checkBox.setName("CheckBox_" + name);
    }

    boolean isComponentSelected() {
        return checkBox.isSelected();
    }

    /**
     * Only the icon changes. The check box and label keep their current state.
     */
    void setStatus(FwUpgradeStatus status) {
	    statusIcon.setIcon(status.getIcon());
    }

}
