package com.assaabloy.stg.commons.swing.common.changeaware;

/**
 * Told each time a ChangeAware object is marked changed.
 */
public interface ChangeAwareListener {

    /**
     * @param changed the object that changed
     */
    void objectChanged(Object changed);
}
