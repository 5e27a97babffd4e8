/*
 * Binds the shared card setup and key flow to MIFARE Classic. The original model is rebuilt from
 * the sector layout read from the lock. The MIFARE command group, sector setup command and key
 * command are used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare.OfflineMifareConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare.OfflineMifareConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;

import java.util.Optional;

class MifareOfflineRfidConfigurationController
	extends
		CommonOfflineRfidConfigurationController
			< 
				ApCmdMifareSectors,
				ApCmdMifareKey,
				OfflineMifareConfigurationModel,
				UpdateOfflineMifareKeyCommand,
				UpdateOfflineMifareCardSetupCommand
			>
{
	
	MifareOfflineRfidConfigurationController(
			final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor
        )
	{
		// The static helper runs before super, since no instance method may. The model class must
		// match the class the MIFARE Classic tab was created with.
		super(
				createOriginalModel(
                        wizardPanelDescriptor.getController().getDevice()
                ),
				OfflineMifareConfigurationModel.class,
				wizardPanelDescriptor,
				UpdateOfflineMifareCommand::new,
				UpdateOfflineMifareCardSetupCommand.class
		);
	}

	private static Optional< OfflineMifareConfigurationModel > createOriginalModel(
	        final OfflineLock device
	)
	{
		final ApCmdMifareSectors mifareSectors = device.getApCmdMifareSectors();
		// A lock reporting a total of 0 sectors has no original model, so any layout the user
		// enters counts as new.
		if ( mifareSectors.getTotalNumberOfSectors() > 0 )
	    {
	        // The original key is set to UNKNOWN, so a key command can only come from a key the
	        // user enters.
	        return Optional.of( new OfflineMifareConfigurationModel(
                    mifareSectors.getSectorList(),
                    mifareSectors.getNumberOfAlarmSectors(),
                    mifareSectors.getNumberOfScheduledOpenSectors(),
                    ApCmdMifareKey.UNKNOWN
            ) );
	    }
	    return Optional.empty();
	}

	@Override
	UpdateOfflineMifareKeyCommand createKeyUpdateCommand( final ApCmdMifareKey key )
    {
        return new UpdateOfflineMifareKeyCommand( key );
    }

	@Override
	protected UpdateOfflineMifareCardSetupCommand createCardSetupUpdateCommand(
	        final ApCmdMifareSectors cardSetup
    )
	{
		// The sector layout goes as given into the card setup command.
		return new UpdateOfflineMifareCardSetupCommand( cardSetup );
	}
    
    @Override
    public OfflineMifareConfigurationPanel createConfigurationPanel()
	{
        // Returns a new panel on each call.
        return new OfflineMifareConfigurationPanel();
    }
}
