/*
 * Configures the SOAA LEGIC credential for the offline RFID wizard step. Unlike the DESFire and
 * MIFARE Classic controllers, it extends the simpler abstract controller and supplies only a card
 * setup command, with no key command and no combined update command factory. The constructor turns
 * the lock's LEGIC setup into an optional starting model before calling super.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic.SoaaLegicConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic.SoaaLegicConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand;

import java.util.Optional;

class SoaaLegicRfidConfigurationController
    extends AbstractOfflineRfidConfigurationController<SoaaLegicConfigurationModel, ApCmdSoaaLegicCfg, UpdateSoaaLegicCardSetupCommand> {

    SoaaLegicRfidConfigurationController(OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor) {
        super(createOriginalModel(wizardPanelDescriptor.getController().getDevice()), SoaaLegicConfigurationModel.class, wizardPanelDescriptor, UpdateSoaaLegicCardSetupCommand.class);
    }

    private static Optional<SoaaLegicConfigurationModel> createOriginalModel(OfflineLock offlineLock) {
        ApCmdSoaaLegicCfg cardSetup = offlineLock.getApCmdSoaaLegicCfg();

        // The Optional is empty when the lock reports the setup as unknown; otherwise the setup is
        // wrapped in a model.
        if (!cardSetup.isUnknown()) {
            return Optional.of(new SoaaLegicConfigurationModel(cardSetup));
        }

        return Optional.empty();
    }

    @Override
    protected UpdateSoaaLegicCardSetupCommand createCardSetupUpdateCommand(ApCmdSoaaLegicCfg apCmdSoaaLegicCfg) {
        return new UpdateSoaaLegicCardSetupCommand(apCmdSoaaLegicCfg);
    }

    @Override
    public SoaaLegicConfigurationPanel createConfigurationPanel() {
        return new SoaaLegicConfigurationPanel();
    }
}
