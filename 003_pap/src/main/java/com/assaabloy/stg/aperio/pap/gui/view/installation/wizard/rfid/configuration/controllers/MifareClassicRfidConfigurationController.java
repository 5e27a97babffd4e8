/*
 * Connects Mifare Classic configuration to the shared online RFID wizard controller, pairing the
 * Mifare model and panel with the Mifare Classic update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;

public class MifareClassicRfidConfigurationController
		extends OnlineRfidConfigurationController<ApCmdParamMifareClassicCfg, MifareConfigurationModel, UpdateMifareClassicConfigurationCommand> {

    /**
     * The model class doubles as the key into the wizard panel's map, so it must match the class
     * under which this tab's panel is stored there.
     */
    public MifareClassicRfidConfigurationController(OnlineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
        super(MifareConfigurationModel.class, wizardPanelDescriptor, UpdateMifareClassicConfigurationCommand.class);
    }

    @Override
    UpdateMifareClassicConfigurationCommand createConfigurationUpdateCommand(ApCmdParamMifareClassicCfg cfg) {
        return new UpdateMifareClassicConfigurationCommand(cfg);
    }

    /**
     * Builds a new panel instance on every call; nothing here keeps it.
     */
    @Override
    public MifareRfidConfigurationPanel createConfigurationPanel() {
        return new MifareRfidConfigurationPanel();
    }

}
