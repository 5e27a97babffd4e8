/*
 * Supplies the base Swing panel for a checkbox, a text label and a status-icon label. All three
 * are created lazily by their getters, so every method can use them without a constructor.
 * Subclasses add them to their own layout. setName derives names for all three children from one
 * base name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Generic firmware component base.
 */
abstract class FwComponentBase extends JPanel {

    static final int PADDING = 6;

    private JCheckBox checkBox;
    private JLabel    label;
    private JLabel    statusIcon;

    /*
     * Overriden methods:
     */

    @Override
    public void setEnabled(boolean enabled) {
        // Only the checkbox and label follow the panel's enabled state; the status icon label is
        // left unchanged.
        super.setEnabled(enabled);
        getCheckBox().setEnabled(enabled);
        getLabel().setEnabled(enabled);
    }

    @Override
    public final void setName(String name) {
        // Example: the name "Ble" gives FwComponent_Ble, CheckBox_Ble, Label_Ble and
        // FwComponent_Ble_statusIcon. The method is final so subclasses cannot change this scheme.
        super.setName("FwComponent_" + name);
        getCheckBox().setName("CheckBox_" + name);
        getLabel().setName("Label_" + name);
        getStatusIcon().setName("FwComponent_" + name + "_statusIcon");
    }

    /*
     * Utility methods:
     */

    void setChecked(boolean checked) {
        getCheckBox().setSelected(checked);
    }

    boolean isChecked() {
        return getCheckBox().isSelected();
    }

    void setStatus(FwStatus status) {
        // A null status throws NullPointerException, since getIcon is called on it.
        getStatusIcon().setIcon(status.getIcon());
    }

    void addActionListener(ActionListener listener) {
        getCheckBox().addActionListener(listener);
    }

    /*
     * Getters (lazy instantiation):
     */

    JCheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new JCheckBox();
        }
        return checkBox;
    }

    JLabel getLabel() {
        if (label == null) {
            label = new JLabel();
        }
        return label;
    }

    JLabel getStatusIcon() {
        if (statusIcon == null) {
            // Starts with the NOT_STARTED icon, so the icon is set even before any setStatus call.
            statusIcon = new JLabel(FwStatus.NOT_STARTED.getIcon());
        }
        return statusIcon;
    }

}
