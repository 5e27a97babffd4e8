/*
 * Binds the shared card setup and key flow to DESFire. The original model comes from the DESFire
 * card setup read from the connected lock. The command group, the card setup command and the key
 * command are the DESFire variants.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.desfire.OfflineDesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.desfire.OfflineDesfireConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireKeyCommand;

import java.util.Optional;

class DesFireOfflineRfidConfigurationController
	extends
		CommonOfflineRfidConfigurationController
			< 
				ApCmdDesFireCardSetup,
				ApCmdReadKeyCfg,
				OfflineDesfireConfigurationModel,
				UpdateOfflineDesfireKeyCommand,
				UpdateOfflineDesfireCardSetupCommand
			>
{
	
	DesFireOfflineRfidConfigurationController(
			final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor
	)
	{
		// The original model is built in a static helper because no instance method may run before
		// super. The model class given here must match the class the DESFire tab was created with,
		// or the tab lookup finds no panel.
		super(
				createOriginalModel(
						wizardPanelDescriptor.getController().getDevice()
				),
				OfflineDesfireConfigurationModel.class,
				wizardPanelDescriptor,
				UpdateOfflineDesfireCommand::new,
				UpdateOfflineDesfireCardSetupCommand.class
		);
	}

	private static Optional< OfflineDesfireConfigurationModel > createOriginalModel(
	        final OfflineLock device
	)
	{
		final ApCmdDesFireCardSetup cardSetup = device.getApCmdDesFireCardSetup();
		// An unknown setup yields no original model, so any setup the user enters counts as new.
		if ( ! cardSetup.isUnknown() )
		{
			// Only the card setup goes into the original model; no key is passed in here.
			return Optional.of( new OfflineDesfireConfigurationModel(
					cardSetup
			) );
		}
		return Optional.empty();
	}

	@Override
	UpdateOfflineDesfireKeyCommand createKeyUpdateCommand( final ApCmdReadKeyCfg key )
	{
		return new UpdateOfflineDesfireKeyCommand( key );
	}

	@Override
	protected UpdateOfflineDesfireCardSetupCommand createCardSetupUpdateCommand(
			final ApCmdDesFireCardSetup cardSetup
	)
	{
		return new UpdateOfflineDesfireCardSetupCommand( cardSetup );
	}
    
    @Override
    public OfflineDesfireConfigurationPanel createConfigurationPanel()
	{
        // Returns a new panel on each call.
        return new OfflineDesfireConfigurationPanel();
    }
}
