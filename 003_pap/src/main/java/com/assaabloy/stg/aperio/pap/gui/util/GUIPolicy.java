package com.assaabloy.stg.aperio.pap.gui.util;

import java.awt.Color;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

/**
 * Class for GUI policy/guidelines
 */
public final class GUIPolicy {

    private GUIPolicy() {
    }

	/**
	 * Contains all fields that have been touched, keyed weakly so a field no longer used elsewhere
	 * drops out.
	 */
	private static final Map<JTextComponent, FieldState> FIELDS = Collections.synchronizedMap(new WeakHashMap<JTextComponent, FieldState>());

	/**
	 * Color used to display invalid field content
	 */
	private static final Color INVALID_COLOR = Color.RED;

	public enum FieldState {
		/**
		 * VALID reuses the default text field border of the look and feel active when this enum
		 * was first loaded.
		 */
		VALID(new JTextField().getBorder()), MARKED_INVALID(new LineBorder(INVALID_COLOR, 1));

		private final Border border;

		FieldState(Border border) {
			this.border = border;
		}

		public Border getBorder() {
			return border;
		}
	}

	/**
	 * Method to mark an GUI input field as valid or invalid.
	 * 
	 * @param field
	 *            the field to mark
	 * @param valid
	 *            mark the field as {@link GUIPolicy.FieldState#VALID} or
	 *            {@link GUIPolicy.FieldState#MARKED_INVALID}.
	 */
	public static void markField(JTextComponent field, boolean valid) {
		if (valid) {
			changeState(field, FieldState.VALID);
		} else {
			changeState(field, FieldState.MARKED_INVALID);
		}
	}

	/**
	 * This Method marks a field with the correct color/border, based on the
	 * FieldState. Only repaints the field if the old state differs from the new.
	 * 
	 * @param field
	 *            Field to be repainted.
	 * @param newFieldState
	 *            the new State to change the field to.
	 */
	private static void changeState(JTextComponent field, FieldState newFieldState) {
		// The border is set only on the first mark or on a change of state, which avoids needless
		// repaints.
		if ((!FIELDS.containsKey(field)) || (!FIELDS.get(field).equals(newFieldState))) {
			FIELDS.put(field, newFieldState);
			field.setBorder(newFieldState.getBorder());
		}
	}

}
