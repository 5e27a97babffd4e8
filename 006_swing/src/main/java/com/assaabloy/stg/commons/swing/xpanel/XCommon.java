/*
 * Base for the adapters that host an XPanel in a dialog, frame or internal frame. It keeps the
 * panel and declares the window operations that XCommonAdapter forwards to.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuBar;

abstract class XCommon implements XHolder {

    private XPanel panel;

    XCommon(XPanel panel) {
        this.panel = panel;
    }

    abstract void setTitle(String title);

    abstract void setIcon(Icon icon);

    abstract void setJMenuBar(JMenuBar menubar);

    abstract void setResizable(boolean r);

    abstract void setModified(boolean b);

    abstract void setDefaultButton(JButton button);

    abstract void dispose();

    abstract void pack();

    @Override
    public XPanel getPanel() {
        return panel;
    }

}
