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
 * Visually indicates whether the {@link JTextComponent} contains valid data or not.
 */
public final class TextFieldValidator {

    /**
     * This is keyed weakly by component, so an entry goes away once its component is no longer
     * referenced elsewhere.
     */
    private static final Map<JTextComponent, ValidationState> stateByComponent = Collections.synchronizedMap(new WeakHashMap<JTextComponent, ValidationState>());
    private static final Color invalidColor = Color.RED;

    private TextFieldValidator() {}

    /**
     * Sets {@link JTextComponent} as valid or not.
     * @param component {@link JTextComponent} to check.
     * @param valid boolean value telling whether the provided {@link JTextComponent} is valid or not.
     */
    public static void setValid(JTextComponent component, boolean valid) {
        if(valid) {
            applyState(component, ValidationState.VALID);
        } else {
            applyState(component, ValidationState.MARKED_INVALID);
        }
    }

    /**
     * The border is set only on a real change of state, which avoids repainting and replacing
     * borders that the user set on every validation call.
     */
    private static void applyState(JTextComponent component, ValidationState state) {
        ValidationState currentState = stateByComponent.get(component);
        if (currentState == null || currentState != state) {
            stateByComponent.put(component, state);
            component.setBorder(state.getBorder());
        }
    }

    /**
     * Available states for {@link JTextComponent}.
     */
    public enum ValidationState {

        /**
         * The valid border is copied from a fresh JTextField when the enum loads, using the
         * look-and-feel active at that time.
         */
        VALID(new JTextField().getBorder()),
        MARKED_INVALID(new LineBorder(invalidColor, 1));

        private final Border border;

        private ValidationState(Border border) {
            this.border = border;
        }

        /**
         * Retrieves the border used for this state.
         * @return the border of this state.
         */
        public Border getBorder() {
            return border;
        }
    }
}
