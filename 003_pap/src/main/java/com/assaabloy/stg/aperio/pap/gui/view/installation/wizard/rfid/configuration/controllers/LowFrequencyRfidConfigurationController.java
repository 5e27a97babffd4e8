/*
 * Specializes the shared online RFID configuration controller for low-frequency credentials by
 * fixing its three type parameters and supplying the two factory methods the base class leaves
 * abstract.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;

public class LowFrequencyRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdParamLowFrequencyCfg, LowFrequencyConfigurationModel, UpdateLowFrequencyConfigurationCommand> {

    /**
     * Construction runs the base setup at once, so the change and reset listeners are attached and
     * the tab is refreshed from an empty cache before this constructor returns.
     */
    public LowFrequencyRfidConfigurationController(final OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
        super(LowFrequencyConfigurationModel.class, wizardPanelDescriptor, UpdateLowFrequencyConfigurationCommand.class);
    }

	/**
	 * Called by the base class only when a new model is cached; the configuration handed in comes
	 * from that model.
	 */
	@Override
    UpdateLowFrequencyConfigurationCommand createConfigurationUpdateCommand(final ApCmdParamLowFrequencyCfg cfg) {
        return new UpdateLowFrequencyConfigurationCommand(cfg);
    }

    @Override
	public LowFrequencyConfigurationPanel createConfigurationPanel() {
		return new LowFrequencyConfigurationPanel();
	}

}
