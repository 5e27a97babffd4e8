package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

/**
 *  TextArea should be used before a normal {@link JTextArea} if:
 *  - we should have tab translation
 *  - we want to avoid get "\t" on tab keys.
 *
 */
public class PapTextArea extends JTextArea {

    public PapTextArea() {
        super();
        // This listener is fixed; subclasses react through keyReleased and keyEnterPressed instead
        // of adding their own.
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                handleKeyPress(e);
            }

            @Override
            public void keyReleased(final KeyEvent e) {
                PapTextArea.this.keyReleased(e);
            }
        });
    }

    /**
     * The accepted parent KeyListener. Should be used instead of the final KeyListener added in the constructor.
     * This is because the textfield tab translations and change to default enter handling.
     */
    public void keyReleased(final KeyEvent e) {
        //do nothing: this is for children to use instead of the main keylistener
    }

    /**
     * Enter is translated to a child method, since we don't want enter to do a new line, but something else. The parent does this but we have to intercept.
     */
    public void keyEnterPressed() {
        //do nothing: this is for children to use, since we don't want enter to do a new line, but something else
    }

    private void handleKeyPress(final KeyEvent e) {
        // Only key-pressed events are intercepted; all other events, and keys other than Tab and
        // Enter, go on to the normal handling.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_TAB:
                    e.consume();    //Consume this key so we avoid a tab added to the text area.
                    if (e.isShiftDown()) {
                        transferFocusBackward();
                    } else {
                        // Plain Tab moves focus forward and Shift+Tab moves it back, instead of
                        // inserting a tab character.
                        transferFocus();
                    }
                    return;
                case KeyEvent.VK_ENTER:
                    e.consume();    //Consume this key so we avoid a new line in text area.
                    keyEnterPressed();
                    return;
                default:
                    break;
            }
        }
        // Hands the event to the component's own key handling.
        processComponentKeyEvent(e);
    }

    @Override
    public final synchronized void addKeyListener(final KeyListener listener) {
        super.addKeyListener(listener);
    }
}
