package com.assaabloy.stg.commons.swing.animate;

/**
 * Told the new size after an animated component is resized.
 */
public interface ResizeListener {
    void resized(int size);
}
