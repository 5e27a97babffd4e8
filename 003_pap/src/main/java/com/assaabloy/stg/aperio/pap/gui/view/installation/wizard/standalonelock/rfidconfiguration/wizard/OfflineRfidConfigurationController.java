/*
 * Lets callers check lock compatibility and refresh a tab's update commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

public interface OfflineRfidConfigurationController
{
	boolean isNewCardSetupCompatibleWithLock();
	void updateListOfUpdateCommands();
}
