/*
 * Extends the card setup flow with a key. Each refresh builds a fresh command group from the
 * supplier and fills it with the card setup command and then the key command. It then either
 * registers the group or removes any earlier group of the same class. The key command needs a
 * known key and a card setup that fits the lock, but not a changed setup, so a key can be sent
 * alone.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * For technologies whose model also carries a key: the card setup and key commands go to the lock
 * as one command under one title, which stops at the first of them that fails.
 */
abstract class CommonOfflineRfidConfigurationController
	< 
		CardSetup extends ApCmdDataType,
		Key extends UnknownInterface,
		Model extends OfflineRfidConfigurationModel< CardSetup, Key >,
		KeyUpdateCommand extends AbstractLockCommand,
		CardSetupUpdateCommand extends AbstractLockCommand
	>
	extends AbstractOfflineRfidConfigurationController< Model, CardSetup, CardSetupUpdateCommand >
{
	/**
	 * Called once per updateListOfUpdateCommands, so each refresh starts from an empty group
	 * rather than adding to an old one.
	 */
	private final Supplier< AbstractUpdateOfflineCommand > commandGroupFactory;

	protected CommonOfflineRfidConfigurationController(
			final Optional< Model > originalModel,
			final Class< Model > modelType,
			final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor,
			final Supplier< AbstractUpdateOfflineCommand > commandGroupFactory,
			final Class< CardSetupUpdateCommand > cardSetupUpdateCommandType
	)
	{
		super( originalModel, modelType, wizardPanelDescriptor, cardSetupUpdateCommandType );
		this.commandGroupFactory = commandGroupFactory;
	}
	
	@Override
	public void updateListOfUpdateCommands()
	{
		// The card setup command first, then the key command; an empty group leaves no command.
		final AbstractUpdateOfflineCommand commandGroup = commandGroupFactory.get();
		// Uses the base rules, so an unchanged or misfitting setup adds nothing. With an unchanged
		// setup and a known key, the group holds only the key command.
		createNewCardSetupUpdateCommand().ifPresent( commandGroup::addCommand );
		if ( isNewKeyEnteredAndCompatibleWithLock() )
		{
			commandGroup.addCommand( createKeyUpdateCommand( getNewModel().get().getKey() ) );
		}

		if ( commandGroup.getCommands().isEmpty() )
		{
			// Removal goes by the group's runtime class, the class the supplier creates, so a
			// group left from an earlier edit is dropped.
			getWizardController().removeUpdateCommand( commandGroup.getClass() );
		}
		else
		{
			getWizardController().addUpdateCommand( commandGroup );
		}
	}
	
	private boolean isNewKeyEnteredAndCompatibleWithLock()
	{
		final Optional< Model > newModel = getNewModel();
		
		// A new model whose key is unknown lets only the card setup part be sent.
		return newModel.isPresent() &&
				! newModel.get().getKey().isUnknown() &&
				isNewCardSetupCompatibleWithLock();
	}
	
	/**
	 * Receives a key already checked as known.
	 */
	abstract KeyUpdateCommand createKeyUpdateCommand( final Key key );
}
