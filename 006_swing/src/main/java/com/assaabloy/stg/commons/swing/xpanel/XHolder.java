/*
 * Holds an XPanel and can show or hide its window.
 */
package com.assaabloy.stg.commons.swing.xpanel;

public interface XHolder {

    public XPanel getPanel();

    public void setVisible(boolean b);

}
