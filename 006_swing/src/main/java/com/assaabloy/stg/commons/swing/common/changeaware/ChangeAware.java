package com.assaabloy.stg.commons.swing.common.changeaware;

/**
 * Something that knows whether the user changed it since it was last reset, and tells listeners
 * when it is changed.
 */
public interface ChangeAware {

    /**
     * True from a change until the next setChanged(false); each implementation decides what counts
     * as a change.
     */
    boolean isChanged();

    /**
     * False resets the state, e.g. after loading or saving; true marks it changed and tells the
     * listeners.
     */
    void setChanged(boolean changed);

    void addChangeListener(ChangeAwareListener listener);

    void removeChangeListener(ChangeAwareListener listener);
}
