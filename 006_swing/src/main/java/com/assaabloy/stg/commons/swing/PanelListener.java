package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

/**
 * Callback interface for panel lifecycle events: added, removed, selected and changed.
 */
public interface PanelListener {

   /**
    * event that is fired when a panel is added
    */
   public abstract void panelAdded(Object oPanel);

   /**
    * event that is fired when a panel is removed
    */
   public abstract void panelRemoved(Object oPanel);

   /**
    * event that is fired when the panel is selected
    *
    * @param popupPanel the selected panel
    */
   public void panelSelected(XPanel popupPanel);

   /**
    * event that is fired when the panel is changed
    *
    * @param oPanel the changed panel
    */
   public void panelChanged(Object oPanel);
}
