/*
 * Shows one radio button per given value in a single ButtonGroup, so at most one can be selected.
 * Each button keeps its value, and getSelectedValue returns the value of the first selected
 * button.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Panel with radio buttons, one for each given value. */
public class RadioButtonPanel<E extends Serializable> extends JPanel {

    private final Collection<JRadioButtonAndApCmdUBaseValue> radioButtons = new ArrayList<JRadioButtonAndApCmdUBaseValue>();

    /** Creates and returns a new instance with one radio button for each value in {@code values}. */
    public RadioButtonPanel(final E[] values, final E selectedValue) {
        final PanelBuilder builder = new PanelBuilder(this);

        final ButtonGroup group = new ButtonGroup();

        for (final E value : values) {
            final JRadioButtonAndApCmdUBaseValue radioButton = new JRadioButtonAndApCmdUBaseValue(value);
            // A null selectedValue throws here. If no value equals it, the panel starts with
            // nothing selected and getSelectedValue throws.
            if (selectedValue.equals(value)) {
                radioButton.setSelected(true);
            }

            radioButtons.add(radioButton);
            group.add(radioButton);
            builder.add(radioButton).growx();
            builder.newLine();
        }

        builder.finish();
    }

    public void addActionListener(final ActionListener listener) {
        for (final JRadioButtonAndApCmdUBaseValue radioButton : radioButtons) {
            radioButton.addActionListener(listener);
        }
    }

    public E getSelectedValue() {
        for (final JRadioButtonAndApCmdUBaseValue radioButton : radioButtons) {
            if (radioButton.isSelected()) {
                return radioButton.getValue();
            }
        }

        // Reached only when no button is selected, for example when the constructor's
        // selectedValue matched no value.
        throw ExceptionWrapper.createRuntimeException("Nothing selected");
    }

    public void setSelectedValue(final E selectedValue) {
        for (final JRadioButtonAndApCmdUBaseValue radioButton : radioButtons) {
            // Within a ButtonGroup, setting false on the selected button does not clear it, so a
            // value matching no button keeps the previous choice.
            radioButton.setSelected(selectedValue.equals(radioButton.getValue()) ? true : false);
        }
    }

    /**
     * Pairs a button with its value. The label comes from the value's toString, and the name is
     * the value followed by a fixed suffix.
     */
    private final class JRadioButtonAndApCmdUBaseValue extends JRadioButton {

        private final E value;

        private JRadioButtonAndApCmdUBaseValue(final E value) {
            super(value.toString());

            this.value = value;

            this.setName(value + "JRadioButtonAperioEnum");
        }

        private E getValue() {
            return value;
        }
    }
}
