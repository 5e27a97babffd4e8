/*
 * A vertical group of mutually exclusive radio buttons, one per value in the given array, that
 * reports and sets the chosen value rather than a button. The shared ButtonGroup keeps at most one
 * button selected, and getSelected scans the buttons in array order.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ValueRadioGroup<E extends Serializable> extends JPanel {

  private final Collection<ValueRadioButton<E>> buttons;

  public ValueRadioGroup(E[] values, E selectedValue) {
    super();
    buttons = new ArrayList<>(values.length);

    final PanelBuilder panelBuilder = new PanelBuilder(this);

    final ButtonGroup buttonGroup = new ButtonGroup();

    for (final E value : values) {
      final ValueRadioButton<E> button = new ValueRadioButton<>(value);
      button.setName(value + "JRadioButtonAperioEnum");
      // equals is called on selectedValue, so it must be non-null. If it matches none of the
      // values, no button starts selected and getSelected throws until the user picks one.
      if (selectedValue.equals(value)) {
        button.setSelected(true);
      }

      buttons.add(button);
      buttonGroup.add(button);

      panelBuilder.add(button).growx();
      panelBuilder.newLine();
    }

    panelBuilder.finish();
  }

  public void addActionListener(ActionListener actionListener) {
    for (final JRadioButton b : buttons) {
      b.addActionListener(actionListener);
    }
  }

  @SuppressWarnings("unchecked")
  public E getSelected() {
    for (ValueRadioButton<E> button : buttons) {
      if (button.isSelected()) {
        return button.getValue();
      }
    }

    // Reached only when no button is selected, for example when the initial value matched none of
    // the values.
    throw Exceptions.illegalArgument("Nothing selected");
  }

  public void setSelectedValue(E value) {
    for (ValueRadioButton<E> button : buttons) {
      // Each button is set according to whether its value matches. A value that matches no button
      // leaves the current selection in place, because the ButtonGroup ignores requests to
      // deselect its selected button.
      button.setSelected(value.equals(button.getValue()));
    }
  }
}
