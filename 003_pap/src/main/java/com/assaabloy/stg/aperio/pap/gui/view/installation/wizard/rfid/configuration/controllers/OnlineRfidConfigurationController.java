/*
 * Drives one RFID configuration tab in the online installation wizard. A shared model cache holds
 * the user's pending model, and the change and reset listeners write to it. updatePanel mirrors
 * that cache into the tab, and updateConfigurationCommand mirrors it into the wizard's list of
 * update commands. Subclasses fix the configuration, model and command types and supply the
 * command and panel factories. The cache starts empty, so a fresh controller shows an empty,
 * unmarked tab and queues nothing until a model is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.util.ModelCache;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChangeModelActionListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ResetModelActionListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.UpdatePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collections;
import java.util.Optional;

/**
 * Controller to handle updates regarding online RFID configuration.
 *
 * @param <Configuration> configuration type
 * @param <Model> model type
 * @param <ConfigurationUpdateCommand> update command type
 */
public abstract class OnlineRfidConfigurationController<Configuration, Model extends OnlineConfigurationModel<Configuration>,
		ConfigurationUpdateCommand extends UpdateCommand>
		implements UpdatePanel<AbstractRfidModelPanel<Model>> {

	private final OnlineConfigurationWizardController wizardController;
	private final OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor;
	/**
	 * Used to remove this tab's pending command when the cache has no new model, so it must be the
	 * class that createConfigurationUpdateCommand returns.
	 */
	private final Class<ConfigurationUpdateCommand> configurationUpdateCommandType;

	private final ModelCache<Model> modelCache;
	/**
	 * Serves as the key into the wizard panel's map of tabs and as the type handed to
	 * setListeners.
	 */
	private final Class<Model> modelType;

	/**
	 * Order matters here: the cache must exist before the listeners that share it are built, and
	 * updatePanel runs last so the tab shows the empty starting state.
	 */
	protected OnlineRfidConfigurationController(Class<Model> modelType,
			OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor, Class<ConfigurationUpdateCommand> configurationUpdateCommandType) {
		this.modelType = modelType;
		this.wizardPanelDescriptor = wizardPanelDescriptor;
		wizardController = wizardPanelDescriptor.getController();
		this.configurationUpdateCommandType = configurationUpdateCommandType;
		modelCache = new ModelCache<>(Optional.empty());
		setActionListeners();
		updatePanel();
	}

	/**
	 * Both listeners share this controller's cache so changes and resets drive the same state.
	 */
	private void setActionListeners() {
		UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(wizardPanelDescriptor.getPanel());
		wizardPanelDescriptor.getPanel().setListeners(modelType,
				new ChangeModelActionListener<>(this, usefulWindowUtils, modelCache),
				new ResetModelActionListener(this, usefulWindowUtils, modelCache));
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void updatePanel() {
		OnlineRfidConfigurationPanel panel = wizardPanelDescriptor.getPanel().getMap().get(modelType);
		// With a new model, its value pairs fill the tab; without one, the tab is cleared with an
		// empty list, and markChangedTab flags the tab only in the first case.
		if (modelCache.getNewModel().isPresent()) {
			panel.update(modelCache.getNewModel().get().getValuePairs());
		} else {
			panel.update(Collections.emptyList());
		}
		wizardPanelDescriptor.getPanel().markChangedTab(panel, modelCache.getNewModel().isPresent());
	}

	public void updateConfigurationCommand() {
		if (modelCache.getNewModel().isPresent()) {
			wizardController.addUpdateCommand(createConfigurationUpdateCommand(modelCache.getNewModel().get().getConfiguration()));
		} else {
			// No new model means there is nothing to send, so any queued command of this type is
			// withdrawn.
			wizardController.removeUpdateCommand(configurationUpdateCommandType);
		}
	}

	abstract ConfigurationUpdateCommand createConfigurationUpdateCommand(Configuration cfg);

	@Override
	public abstract AbstractRfidModelPanel<Model> createConfigurationPanel();

}
