/*
 * Lays out a selection panel as a checkbox above a caller-supplied component, with the inherited
 * button row at the bottom. The checkbox exists only after initComponents has run, so isSelected
 * and setSelected must not be called before it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public abstract class AbstractSelectionPanel<T> extends SetableConfigureButtonPanel<T> {
	private JCheckBox checkBox;

	protected AbstractSelectionPanel(HelpIDKey helpIDKey) {
		super(helpIDKey);
	}
    
    public void initComponents(String checkboxDescription, String checkboxName, JComponent componentToAdd) {

		PanelBuilder builder = new PanelBuilder(this);
		builder.addMargin();

		checkBox = new JCheckBox(checkboxDescription);
		checkBox.setName(checkboxName);

		builder.add(checkBox).growx();
		builder.newLine();
		// The supplied component grows in both directions and takes the spare space between the
		// checkbox and the buttons.
		builder.add(componentToAdd).growboth();
		builder.newLine();
		builder.add(getButtonPanel()).south().growx();
		builder.finish();
	}

	protected boolean isSelected() {
		return checkBox.isSelected();
	}

	protected void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}
}
