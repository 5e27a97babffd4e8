/*
 * Plugs Mifare Ultralight into the shared online RFID configuration flow by naming its model and
 * command classes and providing factories for the command and its panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight.MifareUltralightConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight.MifareUltralightRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareUltralightConfigurationCommand;

public class MifareUltralightRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdMifareUltralightCfg, MifareUltralightConfigurationModel, UpdateMifareUltralightConfigurationCommand> {

	/**
	 * The base constructor uses this model class both to register the change and reset listeners
	 * and to find the tab to refresh.
	 */
	public MifareUltralightRfidConfigurationController(OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
		super(MifareUltralightConfigurationModel.class, wizardPanelDescriptor, UpdateMifareUltralightConfigurationCommand.class);
	}

	/**
	 * Invoked from the base class's updateConfigurationCommand with the configuration of the newly
	 * cached model.
	 */
	@Override
	UpdateMifareUltralightConfigurationCommand createConfigurationUpdateCommand(final ApCmdMifareUltralightCfg cfg) {
		return new UpdateMifareUltralightConfigurationCommand(cfg);
	}

	/**
	 * Declares the base panel type as the return type, so callers see the new Ultralight panel
	 * only as an AbstractRfidModelPanel.
	 */
	@Override
	public AbstractRfidModelPanel<MifareUltralightConfigurationModel> createConfigurationPanel() {
		return new MifareUltralightRfidConfigurationPanel();
	}

}
