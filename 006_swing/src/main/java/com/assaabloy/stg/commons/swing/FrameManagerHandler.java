/*
 * Window strategy that FrameManager delegates to: createFrame builds a holder for a panel, and the
 * other methods answer focus, active-frame, component, icon and close requests.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XHolder;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.Component;
import java.awt.Image;

interface FrameManagerHandler {
    XHolder createFrame(XPanel frame, XPanel panel, boolean savePosition);

    Component getFocusOwner();
    
    Component[] getComponents();

    XPanel getActiveFrame();

    void setIconImage(Image image);

    void closeSelectedFrame();

}
