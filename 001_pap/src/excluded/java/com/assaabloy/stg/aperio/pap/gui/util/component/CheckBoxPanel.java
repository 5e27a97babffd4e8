package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Creates a checkbox with a name and a given starting state.
 *
 */
public class CheckBoxPanel extends JPanel
{
    private final JCheckBox checkBox;

    /**
     * Creates a check box initially set to false.
     *
     * @param labelName applies a label to the check box.
     */
    public CheckBoxPanel(final String labelName)
    {
        // Starts unchecked.
        this(labelName, ApCmdBoolean.FALSE);
    }

    /**
     * Creates a check box with a label and toggled on/off based on the ApCmdBoolean parameter
     *
     * @param labelName - Applies a label to the check box
     * @param toggle - The initial state of the check box.
     */
    public CheckBoxPanel(final String labelName, final ApCmdBoolean toggle)
    {
        // Set check box label name
        checkBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(labelName), toggle.booleanValue());

        // Built after the check box is assigned, since the layout adds that field to the panel.
        layoutComponents();
    }

    private void layoutComponents()
    {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.add(checkBox);
        builder.finish();
    }

    /**
     * Get the value of the state of the check box as a ApCmdBoolean.
     */
    public ApCmdBoolean getValue()
    {
        // Reports the live selection, so it reflects user clicks as well as setValue.
        return ApCmdBoolean.valueOf(checkBox.isSelected());
    }

    /**
     * Sets the State of the check box from a ApCmdBoolean parameter.
     *
     * @param toggleCheckBox The State of the check box that will be set.
     */
    public void setValue(final ApCmdBoolean toggleCheckBox)
    {
        checkBox.setSelected(toggleCheckBox.booleanValue());
    }

    /**
     * Sets the name of the check box.
     *
     * @param name Sets the name of the check box.
     */
    public void setCheckBoxName(final String name)
    {
        // Names the inner check box, which is what lookups by component name must find, not the
        // panel.
        checkBox.setName(name);
    }

    /**
     * Get the name of the check box.
     *
     * @return the name of the check box.
     */
    public String getCheckBoxName()
    {
        return checkBox.getName();
    }

    /**
     * Sets the name of the panel, not of the check box.
     *
     * Use setCheckBoxName instead.
     *
     * @see java.awt.Component#setName(String)
     */
    @Deprecated
    @Override
    public void setName(final String name)
    {
        // Kept so the panel name stays reachable, while marking that callers most likely want
        // setCheckBoxName.
        super.setName(name);
    }

    /**
     * Returns the name of the panel, not of the check box.
     *
     * Use getCheckBoxName instead.
     *
     * @see java.awt.Component#getName()
     */
    @Deprecated
    @Override
    public String getName()
    {
        // Returns the panel's own name, which is unrelated to getCheckBoxName.
        return super.getName();
    }
}
