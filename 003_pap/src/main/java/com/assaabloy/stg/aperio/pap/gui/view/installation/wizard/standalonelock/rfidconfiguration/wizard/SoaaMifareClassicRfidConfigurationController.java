/*
 * Configures the SOAA MIFARE Classic credential for the offline RFID wizard step by filling in the
 * parts of the shared controller that are specific to this card type. It reads the lock's current
 * SOAA MIFARE Classic setup as an optional starting model. It then passes that model, the model
 * class, the owning descriptor, a constructor reference for the combined update command and the
 * card setup command class to super. Keys use the general MIFARE key type rather than a SOAA one,
 * and each override wraps its input in the matching update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare.SoaaMifareClassicConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare.SoaaMifareClassicConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;

import java.util.Optional;

class SoaaMifareClassicRfidConfigurationController extends CommonOfflineRfidConfigurationController<ApCmdSoaaMifareClassicCfg, ApCmdMifareKey, SoaaMifareClassicConfigurationModel, UpdateSoaaMifareClassicKeyCommand, UpdateSoaaMifareClassicCardSetupCommand> {

    SoaaMifareClassicRfidConfigurationController(OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
        // The helper is static because no instance method may run before super; the lock is read
        // through the descriptor's wizard controller.
        super(createOriginalModel(wizardPanelDescriptor.getController().getDevice()), SoaaMifareClassicConfigurationModel.class, wizardPanelDescriptor, UpdateSoaaMifareClassicCommand::new, UpdateSoaaMifareClassicCardSetupCommand.class);
    }

    private static Optional<SoaaMifareClassicConfigurationModel> createOriginalModel(OfflineLock offlineLock) {
        ApCmdSoaaMifareClassicCfg cardSetup = offlineLock.getApCmdSoaaMifareClassicCfg();

        // A setup marked unknown yields no starting model; only a known setup is wrapped.
        if (!cardSetup.isUnknown()) {
            return Optional.of(new SoaaMifareClassicConfigurationModel(cardSetup));
        }

        return Optional.empty();
    }

    @Override
    UpdateSoaaMifareClassicKeyCommand createKeyUpdateCommand(ApCmdMifareKey key) {
        return new UpdateSoaaMifareClassicKeyCommand(key);
    }

    @Override
    protected UpdateSoaaMifareClassicCardSetupCommand createCardSetupUpdateCommand(ApCmdSoaaMifareClassicCfg cardSetup) {
        return new UpdateSoaaMifareClassicCardSetupCommand(cardSetup);
    }

    @Override
    public AbstractOfflineRfidConfigurationPanel<SoaaMifareClassicConfigurationModel> createConfigurationPanel() {
        // Builds a new MIFARE Classic panel on every call.
        return new SoaaMifareClassicConfigurationPanel();
    }
}
