package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import javax.swing.JPasswordField;

/**
 * Password field that marks itself changed on any edit of its document.
 */
public class ChangeAwarePasswordField extends JPasswordField implements ChangeAware {
    /**
     * Listeners receive this ChangeAwareMain as the changed object, not the field.
     */
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwarePasswordField(int columns) {
        super(columns);
        // Only the current document is watched; after setDocument, edits go unnoticed. setText
        // also counts as a change.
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
