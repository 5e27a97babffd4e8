/*
 * Shows a labelled combo box of card type values and reports the selected one as its datagram
 * CredentialType. The combo box is built lazily on first use with the preselected value. Every
 * action event on it notifies the registered ValueListeners in registration order. Subclasses must
 * call initComponents from their constructor to place the combo box in the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JPanel;

public abstract class CardTypePanel<C extends CardTypeValue> extends JPanel
{

  private final Collection<ValueListener> listeners = new ArrayList<>();

  private final C selected;
  private final C[] cardTypes;
  private NonNullComboBox<C> comboBox;

  protected CardTypePanel(C selected, C[] types)
  {
    // Throws IllegalArgumentException unless the preselected value is in types; the array is
    // cloned so later changes to the caller's array don't alter the choices.
    Validate.isTrue(Arrays.asList(types).contains(selected));
    this.selected = selected;
    this.cardTypes = types.clone();
  }

  public CredentialType getCardType()
  {
    return getComboBox().getSelectedItem2().getDatagramType();
  }

  public void reset()
  {
    getComboBox().reset();
  }

  public void addValueListener(ValueListener listener)
  {
    listeners.add(listener);
  }

  private NonNullComboBox<C> getComboBox()
  {
    if (comboBox == null)
    {
      comboBox = new NonNullComboBox<>(cardTypes, selected);
      comboBox.setName2("CardTypeComboBox");
      comboBox.addActionListener(event -> {
        fireValueChanged();
      });
    }
    return comboBox;
  }

  protected final void initComponents()
  {
    FormBuilder builder = new FormBuilder(this);
    builder.addLabeledField("credential.type", getComboBox(), new Object[0]);
    builder.finish();
  }

  private void fireValueChanged()
  {
    listeners.forEach(ValueListener::valueChanged);
  }

  @FunctionalInterface
  public interface ValueListener
  {
    void valueChanged();
  }
}
