/*
 * Builds the wizard step that collects RFID card configuration for an offline lock and decides
 * whether the wizard may finish. init fills a list of per-credential configuration controllers
 * through OfflineRfidAdder, then enables the next/finish button only if at least one of them
 * reports a new card setup compatible with the lock. When the panel is about to hide, every
 * collected controller refreshes its list of update commands. The lock comes from the wizard
 * controller's device, which the panel and each configuration controller also read.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;

import java.util.ArrayList;
import java.util.Collection;

public class OfflineRfidConfigurationWizardPanelDescriptor extends CommonWizardPanelDescriptor<OfflineRfidConfigurationWizardPanel, OfflineConfigurationWizardController>
    implements OfflineRfidAdder {
    static final String IDENTIFIER = "MIFARE_CARD_CONFIGURATION_SETTINGS";

    /**
     * Filled only by the add methods below and empty until init runs, so an updateFinishButton
     * call before init disables the button.
     */
    private final Collection<OfflineRfidConfigurationController> configurationControllers = new ArrayList<>();

    public OfflineRfidConfigurationWizardPanelDescriptor(OfflineConfigurationWizardController controller) {
        super(IDENTIFIER, OfflineRfidConfigurationWizardPanel.createPanel(controller.getDevice()), controller);
    }

    public void init() {
        // Controllers must exist before the button check: with these two calls swapped, the loop
        // would see an empty list and always disable the button.
        createConfigurationControllers();
        updateFinishButton();
    }

    private void createConfigurationControllers() {
        OfflineRfidAdder.add(this);
    }

    final void updateFinishButton() {
        // Stays false for an empty list; with three controllers where only the second is
        // compatible, the button is enabled and the loop stops without asking the third.
        boolean finishButtonEnabled = false;
        for (OfflineRfidConfigurationController configurationController : configurationControllers) {
            if (configurationController.isNewCardSetupCompatibleWithLock()) {
                finishButtonEnabled = true;
                break;
            }
        }
        getWizard().setNextFinishButtonEnabled(finishButtonEnabled);
    }

    public void aboutToHidePanel() {
        configurationControllers.forEach(OfflineRfidConfigurationController::updateListOfUpdateCommands);
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(super.getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
    }


    @Override
    public OfflineLock getLock() {
        return getController().getDevice();
    }


    @Override
    public void addMifareClassicOffline() {
        configurationControllers.add(new MifareOfflineRfidConfigurationController(this));
    }


    @Override
    public void addMifareDesfireOffline() {
        configurationControllers.add(new DesFireOfflineRfidConfigurationController(this));
    }

    @Override
    public void addSoaaMifareClassic() {
        configurationControllers.add(new SoaaMifareClassicRfidConfigurationController(this));
    }


    @Override
    public void addSoaaMifareDesfire() {
        configurationControllers.add(new SoaaDesFireRfidConfigurationController(this));
    }


    @Override
    public void addSoaaLegic() {
        configurationControllers.add(new SoaaLegicRfidConfigurationController(this));
    }

}
