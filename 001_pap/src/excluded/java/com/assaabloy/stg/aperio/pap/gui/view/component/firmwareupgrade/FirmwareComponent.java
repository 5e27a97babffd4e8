/*
 * Base panel for one firmware entry, holding a checkbox, a title label and a status icon label
 * that their getters each create on first access, so the getters work in any call order.
 * Subclasses lay these out. setName tags all three for lookup, and setEnabled keeps the checkbox
 * and title label in step with the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Firmware component blocks.
 */
abstract class FirmwareComponent extends JPanel {

    /**
     * Right inset, in pixels, that subclasses give the title label's empty border.
     */
    static final int rightPadding = 6;

    private JCheckBox checkBox;
    private JLabel label;
    private JLabel statusLabel;

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        getCheckBox().setEnabled(b);
        getTitleTranslationKey().setEnabled(b);
    }

    @Override
    public final void setName(String name) {
        // Example: name "Main" gives FwComponent_Main, CheckBox_Main, Label_Main and
        // FwComponent_Main_statusIcon.
        super.setName("FwComponent_" + name);
        getCheckBox().setName("CheckBox_" + name);
        getTitleTranslationKey().setName("Label_" + name);
        getStatusLabel().setName("FwComponent_" + name + "_statusIcon");
    }

    /**
     * Set checkbox selected or not
     *
     * @param selected True - is selected
     */
    void setChecked(boolean selected) {
        getCheckBox().setSelected(selected);
    }

    boolean isChecked() {
        return getCheckBox().isSelected();
    }

    /**
     * Set status icon
     *
     * @param status Status
     */
    void setStatus(UpgradeStatus status) {
        // The status must not be null, since its icon is read directly.
        getStatusLabel().setIcon(status.getIcon());
    }

    /**
     * Add listener for checkbox
     *
     * @param listener Listener
     */
    void addCheckListener(ActionListener listener) {
        getCheckBox().addActionListener(listener);
    }

    // Getters

    JCheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new JCheckBox();
        }
        return checkBox;
    }

    JLabel getTitleTranslationKey() {
        if (label == null) {
            label = new JLabel();
        }
        return label;
    }

    JLabel getStatusLabel() {
        if (statusLabel == null) {
            // A new status label starts with the NOT_STARTED icon.
            statusLabel = new JLabel(UpgradeStatus.NOT_STARTED.getIcon());
        }
        return statusLabel;
    }
}
