/*
 * Ties Picopass credentials to the shared online RFID configuration controller, which manages the
 * cached model, the tab refresh and the wizard's update command. This class names the types and
 * builds the command and panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass.PicopassConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass.PicopassRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePicopassConfigurationCommand;

public class PicopassRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdPicopassCfg, PicopassConfigurationModel, UpdatePicopassConfigurationCommand> {

	/**
	 * Passing the Picopass model and command classes lets the base class find this tab and
	 * withdraw its command when no new model is cached.
	 */
	public PicopassRfidConfigurationController(final OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
		super(PicopassConfigurationModel.class, wizardPanelDescriptor, UpdatePicopassConfigurationCommand.class);
	}

	@Override
	UpdatePicopassConfigurationCommand createConfigurationUpdateCommand(final ApCmdPicopassCfg cfg) {
		return new UpdatePicopassConfigurationCommand(cfg);
	}

	/**
	 * Returns a new Picopass panel, typed only as the base panel.
	 */
	@Override
	public AbstractRfidModelPanel<PicopassConfigurationModel> createConfigurationPanel() {
		return new PicopassRfidConfigurationPanel();
	}

}
