/*
 * Binds the shared online RFID configuration flow to Legic credentials. The base controller does
 * the caching, the panel refresh and the command bookkeeping, and this subclass supplies only the
 * model class, the command class, the command construction and the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLegicConfigurationCommand;

public class LegicRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdParamLegicCfg, LegicConfigurationModel, UpdateLegicConfigurationCommand> {

	/**
	 * Passes the model class, which is used as the panel lookup key, and the command class, which
	 * is used to withdraw a pending command when no new model is cached.
	 */
	public LegicRfidConfigurationController(OnlineRfidConfigurationWizardPanelDescriptor descriptor) {
		super(LegicConfigurationModel.class, descriptor, UpdateLegicConfigurationCommand.class);
	}

	@Override
	UpdateLegicConfigurationCommand createConfigurationUpdateCommand(final ApCmdParamLegicCfg cfg) {
		return new UpdateLegicConfigurationCommand(cfg);
	}

	@Override
	public LegicConfigurationPanel createConfigurationPanel() {
		return new LegicConfigurationPanel();
	}

}
