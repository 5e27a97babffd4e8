/*
 * Configures the SOAA DESFire credential inside the offline RFID wizard step by giving a shared
 * superclass the parts specific to this card type. The constructor reads the lock's current SOAA
 * DESFire setup into an optional starting model. It then passes that model, the model class, the
 * owning descriptor, a constructor reference for the combined update command and the card setup
 * command class to super. The overrides wrap a key or a card setup in its own update command and
 * build the matching panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaadesfire.SoaaDesFireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaadesfire.SoaaDesFireConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;

import java.util.Optional;

class SoaaDesFireRfidConfigurationController extends CommonOfflineRfidConfigurationController<ApCmdSoaaDESFireCfg, ApCmdSoaaDESFireKey, SoaaDesFireConfigurationModel, UpdateSoaaDesFireKeyCommand, UpdateSoaaDesFireCardSetupCommand> {

    SoaaDesFireRfidConfigurationController(OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
        // createOriginalModel is static because Java allows no instance method calls before super;
        // the device is read through the descriptor's wizard controller.
        super(createOriginalModel(wizardPanelDescriptor.getController().getDevice()), SoaaDesFireConfigurationModel.class, wizardPanelDescriptor, UpdateSoaaDesFireCommand::new, UpdateSoaaDesFireCardSetupCommand.class);
    }

    private static Optional<SoaaDesFireConfigurationModel> createOriginalModel(OfflineLock offlineLock) {
        ApCmdSoaaDESFireCfg cardSetup = offlineLock.getApCmdSoaaDESFireCfg();

        // An unknown setup on the lock yields an empty Optional, so there is no starting model;
        // any known setup is wrapped in a model.
        if (!cardSetup.isUnknown()) {
            return Optional.of(new SoaaDesFireConfigurationModel(cardSetup));
        }

        return Optional.empty();
    }

    @Override
    UpdateSoaaDesFireKeyCommand createKeyUpdateCommand(ApCmdSoaaDESFireKey key) {
        return new UpdateSoaaDesFireKeyCommand(key);
    }

    @Override
    protected UpdateSoaaDesFireCardSetupCommand createCardSetupUpdateCommand(ApCmdSoaaDESFireCfg cardSetup) {
        return new UpdateSoaaDesFireCardSetupCommand(cardSetup);
    }

    @Override
    public AbstractOfflineRfidConfigurationPanel<SoaaDesFireConfigurationModel> createConfigurationPanel() {
        // Builds a new panel on each call.
        return new SoaaDesFireConfigurationPanel();
    }
}
