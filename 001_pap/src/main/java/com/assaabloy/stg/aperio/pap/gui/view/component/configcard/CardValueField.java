/*
 * Wraps a text field that accepts only whole numbers in the ApCmdU32 range and hands the typed
 * value out as an ApCmdU32. Callers check hasValidValue before getValue.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.configcard;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.PositiveLongTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * Field for the 32 bit value of a configuration card.
 */
class CardValueField extends JPanel {

	/**
	 * The limits come from ApCmdU32 itself, so any value the field accepts fits the 32 bit value
	 * built in getValue.
	 */
	private final PositiveLongTextField valueField = new PositiveLongTextField(ApCmdU32.MIN_VALUE, ApCmdU32.MAX_VALUE);

	CardValueField() {
		super(new BorderLayout());
		valueField.setName("ConfigCardValueField");
		add(valueField, BorderLayout.CENTER);
	}

	void addValueKeyListener(KeyListener keyListener) {
		valueField.addKeyListener(keyListener);
	}

	boolean hasValidValue() {
		return valueField.hasValidValue();
	}

	/**
	 * @throws IllegalStateException when the text is no valid value
	 */
	ApCmdU32 getValue() {
		return new ApCmdU32(valueField.getValue());
	}
}
