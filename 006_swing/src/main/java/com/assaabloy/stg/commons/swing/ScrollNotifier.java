package com.assaabloy.stg.commons.swing;

/**
 * An interface which enables callback methods for panel scroll events.
 */
public interface ScrollNotifier {
    /**
     * Method to indicate that the scroll is finished.
     */
    void scrollFinished();
}
