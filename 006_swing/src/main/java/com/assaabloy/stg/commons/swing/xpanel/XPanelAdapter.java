package com.assaabloy.stg.commons.swing.xpanel;

/**
 * Listener for the life of an XPanel in its window. Every method does nothing here; subclasses
 * override the ones they need.
 */
public abstract class XPanelAdapter {

    public void panelOpened(XPanelEvent ev) {
    }

    /**
     * Told first when the user closes the panel's window; throwing ClosePanelVetoException keeps it
     * open.
     */
    public void panelBeforeClosing(XPanelEvent ev) throws ClosePanelVetoException {
    }

    /**
     * Told only when no listener vetoed, just before the panel is disposed.
     */
    public void panelClosing(XPanelEvent ev) {
    }

    /**
     * Told after the window has closed.
     */
    public void panelClosed(XPanelEvent ev) {
    }
}
