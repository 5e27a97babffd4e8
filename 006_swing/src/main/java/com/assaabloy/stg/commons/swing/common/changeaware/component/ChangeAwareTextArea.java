/*
 * Keeps the text area's change state in a ChangeAwareMain that listens to the area's document. The
 * changed flag and the change listeners are passed straight through to it, so the area serves as a
 * ChangeAware like any other.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import javax.swing.JTextArea;

/**
 * Text area that marks itself changed on any edit of its document.
 */
public class ChangeAwareTextArea extends JTextArea implements ChangeAware {
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwareTextArea(int rows, int columns) {
        super(rows, columns);
        // Only the document the area holds at construction is watched here; a document set later
        // through setDocument gets no listener from this code.
        getDocument().addDocumentListener(changeAwareMain);
    }

    public boolean isChanged() {
        return changeAwareMain.isChanged();
    }

    public void setChanged(boolean changed) {
        changeAwareMain.setChanged(changed);
    }

    public void addChangeListener(ChangeAwareListener listener) {
        changeAwareMain.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        changeAwareMain.removeChangeListener(listener);
    }
}
