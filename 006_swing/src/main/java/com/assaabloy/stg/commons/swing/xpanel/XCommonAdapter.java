/*
 * Keeps a host window in step with an XPanel. The constructor copies the panel's title, icon, menu
 * bar, resizable flag and default button into the XCommon. It then listens for property changes
 * with those names, plus modified, dispose and repack, and forwards each one to the host.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuBar;


public class XCommonAdapter implements PropertyChangeListener {

    private XPanel panel;

    private XCommon common;

    public XCommonAdapter(XCommon c, XPanel panel) {
        common = c;
        this.panel = panel;
        c.setTitle(panel.getTitle());
        c.setIcon(panel.getIcon());
        c.setJMenuBar(panel.getJMenuBar());
        c.setResizable(panel.isResizable());
        c.setDefaultButton(panel.getDefaultButton());

        panel.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Property names not listed below are ignored.
        String name = evt.getPropertyName();

        if ("title".equals(name)) {
            common.setTitle((String) evt.getNewValue());
        } else if ("icon".equals(name)) {
            common.setIcon((Icon) evt.getNewValue());
        } else if ("menu_bar".equals(name)) {
            common.setJMenuBar((JMenuBar) evt.getNewValue());
        } else if ("resizable".equals(name)) {
            common.setResizable(((Boolean) evt.getNewValue()).booleanValue());
        } else if ("default_button".equals(name)) {
            common.setDefaultButton((JButton) evt.getNewValue());
        } else if ("modified".equals(name)) {
            common.setModified(((Boolean) evt.getNewValue()).booleanValue());
        } else if ("dispose".equals(name)) {
            dispose();
            common.dispose();
        } else if ("repack".equals(name)) {
            common.pack();
        }
    }

    /**
     * Removes only this listener and leaves the host window open.
     */
    public void dispose() {
        panel.removePropertyChangeListener(this);
    }
}
