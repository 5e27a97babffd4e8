package com.assaabloy.stg.commons.swing.xpanel;

import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The internal frame counterpart of XWindowConnector: frame events become the panel's events, and
 * closing the frame can be vetoed by the panel's listeners. The closed event is told by the
 * InternalFrameHandler that makes the frame.
 */
class XInternalFrameListener extends InternalFrameAdapter {

    private final XPanel panel;

    XInternalFrameListener(XPanel panel) {
        this.panel = panel;
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
        panel.firePanelOpenedEvent(new XPanelEvent(panel));
    }

    /**
     * The frame's close operation is read after the listeners, so it is turned off here and the
     * panel's dispose closes the frame instead.
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        // This is set again on every closing, so a veto in closeByUser keeps the frame open
        // whatever operation was set before.
        e.getInternalFrame().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // A veto ends here; otherwise dispose closes the frame.
        panel.closeByUser();
    }
}
