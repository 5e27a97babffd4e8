package com.assaabloy.stg.commons.swing.animate;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Subclasses apply the icon to their component and call fireResize when its size changes, so
 * animators refresh.
 */
public abstract class ComponentAnimatorAdapter {
    private List<ResizeListener> resizeListeners = new LinkedList<ResizeListener>();

    public abstract void setIcon(ImageIcon icon);

    void addResizeListener(ResizeListener resizeListener) {
        resizeListeners.add(resizeListener);
    }

    protected void fireResize(int newSize) {
        for (ResizeListener listener : resizeListeners) {
            listener.resized(newSize);
        }
    }
}
