/*
 * Lays out a field followed by one button per action in a single row using PanelBuilder. Each
 * button's left and right margins are halved, for example 14 becomes 7, and its preferred height
 * is set to the field's preferred height so the buttons line up with the field. Each button's name
 * is built from the action's string form.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FieldWithButtons extends JPanel {

    public FieldWithButtons(final JComponent field, final Action action) {
	this(field, new Action[] { action });
    }

    public FieldWithButtons(final JComponent field, final Action[] actions) {

	final PanelBuilder builder = new PanelBuilder(this);

	builder.addField(field).growx();
	for (int i = 0; i < actions.length; i++) {
	    final JButton button = new JButton(actions[i]);
	    button.setName("com.assaabloy.stg.commons.swing.common.FieldWithButtons.button."
		    + actions[i]);
	    final Insets margin = button.getMargin();
	    margin.left = margin.left / 2;
	    margin.right = margin.right / 2;
	    button.setMargin(margin);

	    final Dimension size = button.getPreferredSize();
            size.height = field.getPreferredSize().height;
	    button.setPreferredSize(size);

	    builder.addButton(button);
	}
	builder.finish();

    }

}
