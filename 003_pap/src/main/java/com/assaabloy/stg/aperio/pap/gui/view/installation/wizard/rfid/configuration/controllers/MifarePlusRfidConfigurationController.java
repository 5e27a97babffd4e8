/*
 * Specializes the online RFID configuration controller for Mifare Plus, with the SL3 configuration
 * parameters as the type carried from the model to the update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifarePlusConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifarePlusRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;

public class MifarePlusRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdParamMifarePlusSL3Cfg, MifarePlusConfigurationModel, UpdateMifarePlusConfigurationCommand> {

    /**
     * The command class given here is what the base class removes from the wizard when the cache
     * holds no new model, so it must be the same type this class creates.
     */
    public MifarePlusRfidConfigurationController(final OnlineRfidConfigurationWizardPanelDescriptor descriptor) {
        super(MifarePlusConfigurationModel.class, descriptor, UpdateMifarePlusConfigurationCommand.class);
    }

    @Override
    UpdateMifarePlusConfigurationCommand createConfigurationUpdateCommand(final ApCmdParamMifarePlusSL3Cfg cfg) {
        return new UpdateMifarePlusConfigurationCommand(cfg);
    }

    /**
     * Returns a fresh Mifare Plus panel on each call.
     */
    @Override
    public MifarePlusRfidConfigurationPanel createConfigurationPanel() {
        return new MifarePlusRfidConfigurationPanel();
    }

}
