package com.assaabloy.stg.commons.swing.xpanel;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Turns the events of the window holding a panel into the panel's events. Closing the window asks
 * the panel's listeners first; a veto keeps the window open, otherwise the panel is disposed and
 * with it the window.
 */
class XWindowConnector extends WindowAdapter {

    private final XPanel panel;

    XWindowConnector(XPanel panel, Window window) {
        this.panel = panel;
        // The window must not close on its own; closing goes through closeByUser so that a veto
        // can keep it open.
        if (window instanceof JFrame) {
            ((JFrame) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        } else if (window instanceof JDialog) {
            ((JDialog) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        window.addWindowListener(this);
    }

    @Override
    public void windowOpened(WindowEvent e) {
        panel.firePanelOpenedEvent(new XPanelEvent(panel));
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A veto here leaves the window open.
        panel.closeByUser();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // Removed so that this connector gets no more events from the closed window.
        e.getWindow().removeWindowListener(this);
        panel.firePanelClosedEvent(new XPanelEvent(panel));
    }
}
