/*
 * Extends a text field so that any insert, removal or attribute change in its document marks it
 * changed, keeping the flag and the listener list in a ChangeAwareMain. setDocument is the hook
 * for this. The text field's own constructor calls it, so the single document listener is created
 * and attached before this class's field initializers run. Each later document swap moves that
 * same listener to the new document.
 */
package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ChangeAwareTextField extends JTextField implements ChangeAware {
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();
    /**
     * This field has no initializer, so the value assigned while the super constructor runs
     * survives. An initializer would run afterwards and drop that reference, and the listener
     * could then no longer be detached from the old document.
     */
    private TextFieldDocumentListener documentListener;

    public ChangeAwareTextField() {
        this(null, null, 0);
    }

    public ChangeAwareTextField(int columns) {
        this(null, null, columns);
    }

    public ChangeAwareTextField(Document doc, int columns) {
        this(doc, null, columns);
    }

    public ChangeAwareTextField(String text) {
        this(null, text, 0);
    }

    public ChangeAwareTextField(String text, int columns) {
        this(null, text, columns);
    }

    public ChangeAwareTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public void setDocument(Document doc) {
        Document oldDocument = getDocument();
        // On the first call, made from the constructor, there is no old document and no listener
        // yet. On later calls the listener is detached first, so edits to the outgoing document,
        // if it is still used elsewhere, no longer flag this field.
        if (oldDocument != null && documentListener != null) {
            oldDocument.removeDocumentListener(documentListener);
        }
        super.setDocument(doc);

        // register the change listener on the new document
        if (documentListener == null) {
            documentListener = new TextFieldDocumentListener();
        }
        // Swapping documents fires no document event, so attaching a document does not set the
        // flag itself; only later edits do.
        getDocument().addDocumentListener(documentListener);
    }

    public boolean isChanged() {
        return changeAwareMain.isChanged();
    }

    public void setChanged(boolean changed) {
        // changeAwareMain is still null while the super constructor sets the initial text
        if (changeAwareMain != null) {
            changeAwareMain.setChanged(changed);
        }
    }

    public void addChangeListener(ChangeAwareListener listener) {
        changeAwareMain.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        changeAwareMain.removeChangeListener(listener);
    }

    /**
     * Every kind of document event sets the flag to true. Nothing here ever clears it, so clearing
     * is up to callers of setChanged(false).
     */
    private class TextFieldDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            setChanged(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setChanged(true);
        }

        public void changedUpdate(DocumentEvent e) {
            setChanged(true);
        }
    }

}
