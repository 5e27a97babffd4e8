/*
 * Reports whether the installed look and feel has ID "Windows". It checks once and caches the
 * answer in static fields, so a later look-and-feel change is not seen.
 */
package com.assaabloy.stg.commons.swing.common;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class WindowsUiFixups {

	private static boolean checkWindowsUi = false;
	private static boolean windowsUi = false;
	
	public static boolean isWindowsUi()
	{
		if(!checkWindowsUi)
		{
			LookAndFeel laf = UIManager.getLookAndFeel();		
			windowsUi = "Windows".equals(laf.getID());
			checkWindowsUi = true;
		}
		return(windowsUi);
	}

}
