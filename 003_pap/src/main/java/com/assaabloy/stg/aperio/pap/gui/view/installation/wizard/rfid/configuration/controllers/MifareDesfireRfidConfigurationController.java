/*
 * Adapts the shared online RFID configuration controller to DESFire, where the configuration type
 * is the GUI-side DesfireConfiguration rather than a radio datagram parameter object.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationCommand;

public class MifareDesfireRfidConfigurationController
        extends OnlineRfidConfigurationController<DesfireConfiguration, DesfireConfigurationModel, UpdateDesfireConfigurationCommand> {


	/**
	 * Hands the DESFire model and command classes to the base constructor, which attaches the
	 * listeners and refreshes the tab immediately.
	 */
	public MifareDesfireRfidConfigurationController(final OnlineRfidConfigurationWizardPanelDescriptor descriptor) {
		super(DesfireConfigurationModel.class, descriptor, UpdateDesfireConfigurationCommand.class);
	}

	/**
	 * Wraps the cached model's configuration in an update command for the wizard.
	 */
	@Override
	UpdateDesfireConfigurationCommand createConfigurationUpdateCommand(final DesfireConfiguration cfg) {
		return new UpdateDesfireConfigurationCommand(cfg);
	}

	@Override
	public DesfireConfigurationPanel createConfigurationPanel() {
		return new DesfireConfigurationPanel();
	}

}
