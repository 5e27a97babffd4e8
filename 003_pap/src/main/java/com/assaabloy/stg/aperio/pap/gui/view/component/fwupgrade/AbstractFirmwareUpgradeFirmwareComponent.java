package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base Panel with layout configuration and some common parts.
 *
 */
public abstract class AbstractFirmwareUpgradeFirmwareComponent extends JPanel {

    static final int PADDING = 6;

    protected final JCheckBox checkBox = new JCheckBox();
    protected final JLabel label = new JLabel();
    protected final JLabel statusIcon = new JLabel(FwUpgradeStatus.NOT_STARTED.getIcon());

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

    public boolean isComponentSelected() {
        return checkBox.isSelected();
    }

    public void setChecked(boolean selected) {
        checkBox.setSelected(selected);
    }

    /**
     * Only the icon changes. The check box and label keep their current state.
     */
    public void setStatus(FwUpgradeStatus status) {
	    statusIcon.setIcon(status.getIcon());
    }

    /**
     * Title of a row laid out with build(), shown in bold.
     */
    protected String getTitle() {
        return "";
    }

    /**
     * Translation key that describes a row laid out with build(); it is not shown.
     */
    public String getDescription() {
        return "";
    }

    /**
     * Lays out a row once: a selected check box, then the status icon, then the title.
     */
    protected final void build() {
        PanelBuilder builder = new PanelBuilder(this);
        checkBox.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ModelChangeEventManager
                        .INSTANCE
                        .fireModelChangeEvent(new ModelChangeEvent(ModelChangeEventManager.SourceKey.FIRMWARE_UPGRADE));
            }
        });
        checkBox.setSelected(true);
        builder.add(checkBox);

        setStatus(FwUpgradeStatus.NOT_STARTED);
        builder.add(statusIcon);

        label.setText("<html><b>" + getTitle() + "</b><br></html>");
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, PADDING));
        builder.add(label);
        builder.finish();
    }

}
