/*
 * Lays out one button per Action through PanelBuilder, either in a row or, with VERTICAL, one per
 * line. Every button gets the same preferred size, made from the largest width and the largest
 * height among them. A default button can be recorded by Action and read back, and buttons can be
 * looked up by index or by Action.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class XButtonPanel extends JPanel {

    private JButton[] buttons;

    /**
     * -1 means no default button has been chosen.
     */
    private int defaultActionIdx = -1;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public XButtonPanel(Action... actions) {
        this(HORIZONTAL, actions);
    }

    public XButtonPanel(Collection<? extends Action> c) {
        this(HORIZONTAL, c);
    }

    public XButtonPanel(int direction, Collection<? extends Action> c) {
        this(direction, c.toArray(new Action[c.size()]));
    }

    public XButtonPanel(int direction, Action... actions) {

        PanelBuilder pb = new PanelBuilder(this);

        buttons = new JButton[actions.length];

        // Width and height are maximised separately: buttons of 80x25 and 60x30 both become 80x30.
        Dimension maxSize = new Dimension(0, 0);
        for (int i = 0; i < actions.length; i++) {
            buttons[i] = new JButton(actions[i]);
            buttons[i].setName("com.assaabloy.stg.commons.swing.xpanel.XButtonPanel.button-" + (i + 1));
            pb.addButton(buttons[i]).fillx();
            Dimension d = buttons[i].getPreferredSize();
            // Keeps each button's natural size as its minimum before the shared preferred size is
            // applied below.
            buttons[i].setMinimumSize(d);
            if (maxSize.width < d.width) {
                maxSize.width = d.width;
            }
            if (maxSize.height < d.height) {
                maxSize.height = d.height;
            }

            // Calling newLine after every button stacks them in one column; without it they share
            // one row.
            if (direction == VERTICAL) {
                pb.newLine();
            }
        }

        for (int i = 0; i < actions.length; i++) {
            buttons[i].setPreferredSize(maxSize);
        }

        pb.finish();
    }

    public JButton getButton(int idx) {
        return buttons[idx];
    }

    public int getNumberOfButtons() {
        return buttons.length;
    }

    public JButton getDefaultButton() {
        if (defaultActionIdx == -1) {
            return null;
        }
        return buttons[defaultActionIdx];
    }

    /**
     * Compares with equals and keeps the last matching index. With no match, the previous default
     * stays.
     */
    public void setDefaultButton(Action action) {
        for (int i = 0; i < buttons.length; i++) {
            JButton comp = buttons[i];
            if (comp.getAction().equals(action)) {
                defaultActionIdx = i;
            }
        }
    }

    /**
     * Matches by identity, unlike setDefaultButton, and returns null when no button uses the
     * action.
     */
    public Component getButton(Action action) {
        for (JButton b : buttons) {
            if (b.getAction() == action) {
                return b;
            }
        }

        return null;
    }

}
