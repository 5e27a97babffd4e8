/*
 * Drives one card technology's tab in the offline lock configuration wizard. It keeps the model
 * read from the lock and the edited model in a ModelCache, refreshes the tab from the edited
 * model, and turns an edit into an update command on the wizard controller. The constructor wires
 * change and reset listeners that share this controller and the cache, then fills the tab once.
 * Subclasses supply the concrete model class, the command class used for removal and the factory
 * for the card setup command. A setup fits the lock only when it fits every door group the device
 * reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.ModelCache;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChangeModelActionListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ResetModelActionListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.UpdatePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineCardSetupModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collections;
import java.util.Optional;

public abstract class AbstractOfflineRfidConfigurationController
	<	
		Model extends OfflineCardSetupModel< CardSetup >,
		CardSetup extends ApCmdDataType,
		CardSetupUpdateCommand extends UpdateCommand
	>
	implements
		OfflineRfidConfigurationController,
		UpdatePanel< AbstractOfflineRfidConfigurationPanel< Model > >
{
	/**
	 * Holds the original model and the edited one as the new model; the change and reset listeners
	 * get this same cache, so their edits are what this controller reads.
	 */
	private final ModelCache< Model > modelCache;
	/**
	 * Key used both to register listeners and to find this controller's tab in the panel map, so
	 * it must match the class the tab was created with.
	 */
	private final Class< Model > modelType;

	private final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor;
	private final OfflineConfigurationWizardController wizardController;

	/**
	 * Handed to removeUpdateCommand, so a command left from an earlier edit is dropped by its
	 * type.
	 */
	private final Class< CardSetupUpdateCommand > cardSetupUpdateCommandType;

	protected AbstractOfflineRfidConfigurationController(
			final Optional< Model > originalModel,
			final Class< Model > modelType,
			final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor,
			final Class< CardSetupUpdateCommand > cardSetupUpdateCommandType
	)
	{
		this.modelCache = new ModelCache<>( originalModel );
		this.modelType = modelType;

		this.wizardPanelDescriptor = wizardPanelDescriptor;
		// Must be assigned before updateWizardPanelModel runs below, since that call reaches
		// isNewCardSetupCompatibleWithLock, which reads the device through this controller.
		this.wizardController = wizardPanelDescriptor.getController();
		
		this.cardSetupUpdateCommandType = cardSetupUpdateCommandType;
		
		setActionListeners();

		// Fills the tab once from whatever new model the cache starts with, before any user edit.
		updateWizardPanelModel();
	}

	private void setActionListeners()
	{
		final UsefulWindowUtils usefulWindowUtils =
				new UsefulWindowUtils( wizardPanelDescriptor.getPanel() );

		wizardPanelDescriptor.getPanel().setListeners(
				modelType,
				new ChangeModelActionListener<>(
						this,
						usefulWindowUtils,
						modelCache
				),
				new ResetModelActionListener(
						this,
						usefulWindowUtils,
						modelCache
				)
		);
		
	}

	public OfflineConfigurationWizardController getWizardController()
	{
		return wizardController;
	}

	public Optional< Model > getNewModel()
	{
		return modelCache.getNewModel();
	}
	
	/**
	 * Gives true when there is no new model, and also when the lock reports no door groups.
	 * Otherwise the loop stops at the first misfit; with two door groups where the second misfits,
	 * the result is false.
	 */
	@Override
	public final boolean isNewCardSetupCompatibleWithLock()
	{
		final Optional< Model > newModel = modelCache.getNewModel();
		
		if ( newModel.isPresent() )
		{
			final AbstractApCmdDoorInfo doorInfo = wizardController.getDevice().getDoorInfo();
			for ( final ApCmdU16 doorGroup : doorInfo.getDoorGroups() )
			{
				if ( ! newModel.get().isCardSetupCompatibleWithDoorGroup( doorGroup ) )
				{
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public void updateListOfUpdateCommands()
	{		
			updateCardSetupCommand();
	}
	
	/**
	 * Called after an edit or reset to push the cache into the tab and then recheck the finish
	 * button.
	 */
	@Override
	public void updatePanel()
	{
		updateWizardPanelModel();
		wizardPanelDescriptor.updateFinishButton();
	}
	
	private void updateWizardPanelModel()
	{
		final Optional< Model > model = modelCache.getNewModel();
		// The map must already hold a panel for modelType.
		final OfflineRfidConfigurationPanel panel =
				wizardPanelDescriptor.getPanel().getMap()
						.get( modelType );

		if ( model.isPresent() )
		{
			panel.update(
					model.get().getValuePairs(),
					isNewCardSetupCompatibleWithLock()
			);
		}
		else
		{
			// With no new model the tab shows no values and is reported as compatible.
			panel.update( Collections.emptyList(), true );
		}
		
		// The tab is marked as changed exactly when a new model exists.
		wizardPanelDescriptor.getPanel().markChangedTab( panel, model.isPresent() );
	}
	
	private void updateCardSetupCommand()
	{
		// In every case but a new setup any earlier command of this type is removed, so a reverted
		// or incompatible edit leaves no stale command behind.
		final Optional< CardSetupUpdateCommand > command = createNewCardSetupUpdateCommand();
		if ( command.isPresent() )
		{
			wizardController.addUpdateCommand( command.get() );
		}
		else
		{
			wizardController.removeUpdateCommand( cardSetupUpdateCommandType );
		}
	}

	/**
	 * The card setup command, only for a setup that differs from the original and fits the lock.
	 */
	Optional< CardSetupUpdateCommand > createNewCardSetupUpdateCommand()
	{
		// Both checks need a present new model, so the get() below is reached only when one
		// exists.
		if ( isNewCardSetupEntered() && isNewCardSetupCompatibleWithLock() )
		{
			return Optional.of( createCardSetupUpdateCommand( modelCache.getNewModel().get().getCardSetup() ) );
		}
		return Optional.empty();
	}
	
	private boolean isNewCardSetupEntered()
	{
		// With the original absent and a new model present the result is true. With both present
		// and equal card setups it is false, so reverting an edit yields no command.
		final Optional< Model > originalModel = modelCache.getOriginalModel();
		final Optional< Model > newModel = modelCache.getNewModel();
		
		if ( ! newModel.isPresent() )
		{
			return false;
		}
		
		if ( ! originalModel.isPresent() )
		{
			return true;
		}

		return ! originalModel.get().getCardSetup().equals( newModel.get().getCardSetup() );
	}
	
	/**
	 * Called only after the setup was found changed and fitting the lock.
	 */
	protected abstract CardSetupUpdateCommand createCardSetupUpdateCommand( final CardSetup cardSetup );
}
