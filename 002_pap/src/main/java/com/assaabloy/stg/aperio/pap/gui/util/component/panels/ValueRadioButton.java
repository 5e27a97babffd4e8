/*
 * Radio button that uses its value's toString as the label and keeps the value, so a group can
 * return the value when the button is selected.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import java.io.Serializable;

import javax.swing.JRadioButton;

class ValueRadioButton<E extends Serializable> extends JRadioButton {  // NOSONAR

  private final E value;

  ValueRadioButton(E value) {
    super(value.toString());
    this.value = value;
  }


  E getValue() {
    return value;
  }

}
