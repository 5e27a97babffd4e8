/*
 * Creates buttons whose preferred width is never below a fixed minimum, built either from a
 * message key or from an Action. The Action constructors that take a key code also bind that key,
 * with optional modifiers, to the action across the focused window and add the shortcut to the
 * tooltip.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

import com.assaabloy.stg.aperio.pap.common.Messages;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Button with minimum width.
 */
public class PapButton extends JButton {

    private static final int MIN_WIDTH = 74;

    public PapButton(String key, Object... params) {
        super(Messages.INSTANCE.getMessage(key, params));
        enforceMinimumWidth();
    }

    public PapButton(Action action) {
        super(action);
        enforceMinimumWidth();
    }

    public PapButton(Action action, int button) {
        this(action, button, 0);
    }

    public PapButton(Action action, int button, int modifier) {
        this(action);
        registerAccelerator(KeyStroke.getKeyStroke(button, modifier));
        setShortcutTooltip(button, modifier);
    }

    /**
     * This relies on the action already set by this(action). The action's NAME links the input map
     * to the action map, and WHEN_IN_FOCUSED_WINDOW lets the key fire while any component in the
     * window has focus.
     */
    private void registerAccelerator(KeyStroke keyStroke) {
        var name = getAction().getValue(Action.NAME);
        getActionMap().put(name, getAction());
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(keyStroke, name);
    }

    /**
     * The shortcut is appended to the action's short description. A zero modifier gives only the
     * key, as in "(F5)". Otherwise the extended-modifier text comes first, as in "(Ctrl + S)".
     */
    private void setShortcutTooltip(int button, int modifier) {
        var toolTip = new StringBuilder();
        toolTip.append(getAction().getValue(Action.SHORT_DESCRIPTION)).append(" (");
        if (modifier != 0) {
            toolTip.append(InputEvent.getModifiersExText(modifier)).append(" + ");
        }
        toolTip.append(KeyEvent.getKeyText(button)).append(')');
        setToolTipText(toolTip.toString());
    }

    /**
     * Keeps the larger of MIN_WIDTH and the current preferred width, so 50 becomes 74 while 90
     * stays 90.
     */
    private void enforceMinimumWidth() {
        var width = (double) MIN_WIDTH;
        var preferredSize = getPreferredSize();
        if (preferredSize.getWidth() > width) {
            width = preferredSize.getWidth();
        }
        setWidth(width);
    }

    protected final void setWidth(double width) {
        var preferredSize = new Dimension();
        preferredSize.setSize(width, getPreferredSize().getHeight());
        setPreferredSize(preferredSize);
    }

}
