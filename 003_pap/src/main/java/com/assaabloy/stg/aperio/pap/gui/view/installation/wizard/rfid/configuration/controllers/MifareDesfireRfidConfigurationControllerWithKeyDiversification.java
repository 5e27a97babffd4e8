/*
 * Sets up the DESFire key diversification step of the online RFID configuration wizard. It gives
 * the generic RFID controller the model and command classes, builds the configuration panel, and
 * wraps a finished configuration in an update command. The device's RF interface version is read
 * once from the wizard's device when the controller is built, and is then passed to each panel it
 * creates.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationModelWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationPanelWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationWithKeyDiversificationCommand;

public class MifareDesfireRfidConfigurationControllerWithKeyDiversification
        extends
        OnlineRfidConfigurationController<DesfireConfigurationWithKeyDiversification, DesfireConfigurationModelWithKeyDiversification, UpdateDesfireConfigurationWithKeyDiversificationCommand> {

    /**
     * Captured at construction, so every panel sees the version the device reported when this
     * controller was created.
     */
    private final ApCmdRfIfcVersion deviceRfifversion;

    public MifareDesfireRfidConfigurationControllerWithKeyDiversification(OnlineRfidConfigurationWizardPanelDescriptor descriptor) {
        super(DesfireConfigurationModelWithKeyDiversification.class,
                descriptor,
                UpdateDesfireConfigurationWithKeyDiversificationCommand.class);

        // Reaches the device through the descriptor's controller, so the descriptor must already
        // be linked to a controller that has a device.
        this.deviceRfifversion = descriptor.getController().getDevice().getRfifVersion();

    }

    @Override
    UpdateDesfireConfigurationWithKeyDiversificationCommand createConfigurationUpdateCommand(DesfireConfigurationWithKeyDiversification desfireConfiguration) {
        // The configuration is passed straight into the command without further checks.
        return new UpdateDesfireConfigurationWithKeyDiversificationCommand(desfireConfiguration);
    }

    @Override
    public DesfireConfigurationPanelWithKeyDiversification createConfigurationPanel() {
        // Each call builds a new panel that receives the stored RF interface version.
        return new DesfireConfigurationPanelWithKeyDiversification(deviceRfifversion);
    }
}
