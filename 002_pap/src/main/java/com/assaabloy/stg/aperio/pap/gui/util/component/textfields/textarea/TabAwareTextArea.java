/*
 * A multi-line text area in which Tab and Shift+Tab move keyboard focus and Enter calls an
 * overridable onEnter hook instead of editing the text. A key listener added in the constructor
 * sends presses to handleKeyPressed and releases to onKeyReleased; both onEnter and onKeyReleased
 * do nothing by default. Enabling or disabling the area also switches its background between the
 * look and feel's text field colours.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class TabAwareTextArea extends JTextArea {

    public TabAwareTextArea() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                handleKeyPressed(e);
            }

            @Override
            public void keyReleased(KeyEvent e) {
                onKeyReleased(e);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // The background uses text field colours rather than text area colours, so the area
            // matches single-line fields.
            setBackground(UIManager.getColor("TextField.background"));
        } else {
            setBackground(UIManager.getColor("TextField.inactiveBackground"));
        }
    }

    public void onKeyReleased(KeyEvent e) {

    }

    public void onEnter() {

    }

    // Tab moves the focus and Enter calls onEnter() instead of inserting text.
    private void handleKeyPressed(KeyEvent e) {
        // Any other key, or any event that is not a press, is handed on to
        // processComponentKeyEvent.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_TAB:
                    handleTab(e);
                    return;
                case KeyEvent.VK_ENTER:
                    handleEnter(e);
                    return;
            }
        }
        processComponentKeyEvent(e);
    }

    /**
     * Final because the constructor calls it, so no subclass version runs before that subclass is
     * initialised.
     */
    @Override
    public final synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
    }

    private void handleTab(KeyEvent e) {
        // The event is consumed so that no later handling acts on this key press.
        e.consume();
        if (e.isShiftDown()) {
            transferFocusBackward();
        } else {
            transferFocus();
        }
    }

    private void handleEnter(KeyEvent e) {
        e.consume();
        onEnter();
    }
}
