package com.assaabloy.stg.commons.swing.xpanel;

import java.util.EventObject;

/**
 * Event about an XPanel opening or closing; the source is the panel.
 */
public class XPanelEvent extends EventObject {

    public XPanelEvent(XPanel panel) {
        // EventObject rejects a null source, so the panel must not be null.
        super(panel);
    }
}
