package com.assaabloy.stg.commons.swing.common.changeaware;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Holds the change flag and the listeners for a ChangeAware component or model, which delegates to
 * it. Registered on a table model, list model or document, every event of it marks it changed.
 */
public class ChangeAwareMain implements ChangeAware, TableModelListener, ListDataListener, DocumentListener {
    private boolean changed;
    /**
     * Duplicates are allowed: a listener added twice is told twice, and each remove call takes
     * away one entry.
     */
    private List<ChangeAwareListener> listeners = new ArrayList<ChangeAwareListener>();

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
        // Resetting tells no one. Every true notifies again, even when the flag was already set.
        if (changed) {
            // Iterates over a copy so a listener may add or remove listeners while it is being
            // told.
            for (ChangeAwareListener listener : new ArrayList<ChangeAwareListener>(listeners)) {
                // Listeners receive this ChangeAwareMain, not the component or model that
                // delegates to it.
                listener.objectChanged(this);
            }
        }
    }

    public void addChangeListener(ChangeAwareListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every model or document event counts, including ones fired while loading; reset with
     * setChanged(false) afterwards.
     */
    public void tableChanged(TableModelEvent e) {
        setChanged(true);
    }

    public void intervalAdded(ListDataEvent e) {
        setChanged(true);
    }

    public void intervalRemoved(ListDataEvent e) {
        setChanged(true);
    }

    public void contentsChanged(ListDataEvent e) {
        setChanged(true);
    }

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
