/*
 * Tabbed pane that validates each tab's component tree through
 * XPanel.validateComponentAndChildren. Failing tabs get a red arrow icon and passing tabs have
 * their icon removed. Every tab is checked even after a failure, so all markers are refreshed in
 * one call. It keeps no error state of its own.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.panel.ChangeAwareTabbedPane;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.Component;

public class ErroneousAwareTabbedPane extends ChangeAwareTabbedPane implements ErroneousAware {

	@Override
	public boolean validateValues(boolean inSaveOperation) {
		boolean validated = true;
		for (int i = 0; i < getTabCount(); i++) {
			Component component = getComponentAt(i);
			if (!XPanel.validateComponentAndChildren(component)){
				validated = false;
				setIconAt(i, ImageIconToolkit.RED_RIGHT_ARROW_ICON);
			} else {
				try {					
					setIconAt(i, null);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}		
		return validated;
			
	}

	@Override
	public void setErrorState(boolean errorState) {
	}

}
