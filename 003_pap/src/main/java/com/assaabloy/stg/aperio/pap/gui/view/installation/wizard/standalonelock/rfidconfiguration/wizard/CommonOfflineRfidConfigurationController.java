package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Optional;

/**
 * Adds a key command next to the card setup command for technologies whose model also carries a
 * key.
 */
abstract class CommonOfflineRfidConfigurationController
	< 
		CardSetup extends ApCmdDataType,
		Key extends UnknownInterface,
		Model extends OfflineRfidConfigurationModel< CardSetup, Key >,
		KeyUpdateCommand extends UpdateCommand,
		CardSetupUpdateCommand extends UpdateCommand
	>
	extends AbstractOfflineRfidConfigurationController< Model, CardSetup, CardSetupUpdateCommand >
{
	private final Class< KeyUpdateCommand > keyUpdateCommandType;

	protected CommonOfflineRfidConfigurationController(
			final Optional< Model > originalModel,
			final Class< Model > modelType,
			final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor,
			final Class< KeyUpdateCommand > keyUpdateCommandType,
			final Class< CardSetupUpdateCommand > cardSetupUpdateCommandType
	)
	{
		super( originalModel, modelType, wizardPanelDescriptor, cardSetupUpdateCommandType );
		this.keyUpdateCommandType = keyUpdateCommandType;
	}
	
	@Override
	public void updateListOfUpdateCommands()
	{
		super.updateListOfUpdateCommands();
		// Runs after the card setup command so both commands are updated in a single pass.
		updateKeyCommand();
	}

	private void updateKeyCommand()
	{
		if ( isNewKeyEnteredAndCompatibleWithLock() )
		{
			getWizardController().addUpdateCommand(
					createKeyUpdateCommand( getNewModel().get().getKey() )
			);
		}
		else
		{
			getWizardController().removeUpdateCommand( keyUpdateCommandType );
		}
	}
	
	private boolean isNewKeyEnteredAndCompatibleWithLock()
	{
		final Optional< Model > newModel = getNewModel();
		
		// An unknown key means none was entered. A key is also sent only while the card setup fits
		// the lock, even when the card setup itself did not change.
		return newModel.isPresent() &&
				! newModel.get().getKey().isUnknown() &&
				isNewCardSetupCompatibleWithLock();
	}
	
	abstract KeyUpdateCommand createKeyUpdateCommand( final Key key );
}
