package com.assaabloy.stg.commons.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that handles inserts, removals and attribute changes alike in update.
 */
public abstract class DocumentAdapter implements DocumentListener {

    /**
     * Called for every kind of document event; use e.getType() when the kind matters.
     */
    public abstract void update(DocumentEvent e);

    public void insertUpdate(DocumentEvent e) {
        update(e);
    }

    public void removeUpdate(DocumentEvent e) {
        update(e);
    }

    public void changedUpdate(DocumentEvent e) {
        update(e);
    }
}
