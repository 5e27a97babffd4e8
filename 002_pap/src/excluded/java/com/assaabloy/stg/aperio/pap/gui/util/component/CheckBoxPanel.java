/*
 * A panel holding one checkbox with a localized label, laid out through PanelBuilder, whose state
 * is read and written as ApCmdBoolean rather than a Java boolean.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxPanel extends JPanel {

    private final JCheckBox checkBox;
    
    /**
     * The checkbox starts unchecked.
     */
    public CheckBoxPanel(final String label) {
        this(label, ApCmdBoolean.FALSE);
    }
    
    public CheckBoxPanel(final String label, final ApCmdBoolean value) {
        // The label goes through Messages.LocaleHolder.format before it is shown.
        checkBox = new JCheckBox(Messages.LocaleHolder.format(label), value.isTrue());
        build();
    }

    private void build() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.add(checkBox);
        builder.finish();
    }

    public ApCmdBoolean getValue() {
        return ApCmdBoolean.fromBoolean(checkBox.isSelected());
    }

    public void setValue(final ApCmdBoolean value) {
        checkBox.setSelected(value.isTrue());
    }

    /**
     * Names the inner checkbox, not the panel; getName and setName still refer to the panel
     * itself.
     */
    public void setCheckBoxName(final String checkBoxName) {
        this.checkBox.setName(checkBoxName);
    }
    
    public String getCheckBoxName() {
        return this.checkBox.getName();
    }
    
    /**
     * Marked deprecated but only delegates, so it names the panel, not the checkbox;
     * setCheckBoxName names the checkbox.
     */
    @Override   
    @Deprecated
    public void setName(final String name) {
        super.setName(name);
    }

    @Override
    @Deprecated
    public String getName() {
        return super.getName();
    }
}
