/*
 * Creates buttons whose preferred width is at least a fixed minimum, labelled from a translation
 * key or from an Action. When an Action and a key code are given, the key is bound to that Action
 * for the whole window and the tooltip gains the key's name in brackets. The width is set once in
 * the constructor from the preferred size at that moment.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * PAP button
 */
public class PapButton extends JButton {

    private static final int MINIMUM_WIDTH = 74;

    /**
     * @param translationKey
     *            The key for the {@link ResourceBundlePAP}
     * @param translationArgs
     */
    public PapButton(String translationKey, Object... translationArgs) {
        super(ResourceBundlePAP.TRANSLATOR.translate(translationKey, translationArgs));
        setWidthAndHeight();
    }

    public PapButton(Action action) {
        super(action);
        setWidthAndHeight();
    }

    /**
     * Modifiers of 0 bind the bare key with no Shift, Ctrl or Alt.
     */
    public PapButton(Action action, int keyCode) {
        this(action, keyCode, 0);
    }

    public PapButton(Action action, int keyCode, int modifiers) {
        this(action);

        setKeyBinding(KeyStroke.getKeyStroke(keyCode, modifiers));
        setToolTipText(keyCode, modifiers);
    }

    private void setKeyBinding(KeyStroke keyStroke) {
        // The Action's NAME links the input map entry to the action map entry;
        // WHEN_IN_FOCUSED_WINDOW fires it whenever this button's window has focus, even if the
        // button itself does not.
        Object actionName = getAction().getValue(Action.NAME);
        getActionMap().put(actionName, getAction());
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, actionName);
    }

    private void setToolTipText(int keyCode, int modifiers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getAction().getValue(Action.SHORT_DESCRIPTION));
        stringBuilder.append(" (");
        // Modifiers are shown only when present, e.g. Ctrl with F5 gives "Refresh (Ctrl + F5)",
        // while F5 alone gives "Refresh (F5)".
        if (modifiers != 0) {
            stringBuilder.append(InputEvent.getModifiersExText(modifiers));
            stringBuilder.append(" + ");
        }
        stringBuilder.append(KeyEvent.getKeyText(keyCode));
        stringBuilder.append(')');
        setToolTipText(stringBuilder.toString());
    }

    private void setWidthAndHeight() {
        double width = MINIMUM_WIDTH;
        Dimension dimension = getPreferredSize();
        // Keeps the larger of the minimum and the natural width, e.g. 50 becomes 74 and 120 stays
        // 120; the height stays the current preferred height.
        if (dimension.getWidth() > width) {
            width = dimension.getWidth();
        }
        setWidth(width);
    }

    protected final void setWidth(double width) {
        Dimension newDimension = new Dimension();
        newDimension.setSize(width, getPreferredSize().getHeight());
        setPreferredSize(newDimension);
    }
}
