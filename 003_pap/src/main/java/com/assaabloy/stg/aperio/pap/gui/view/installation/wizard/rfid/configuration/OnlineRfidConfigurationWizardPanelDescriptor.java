/*
 * Descriptor for the online RFID configuration step of the wizard. Its constructor builds the page
 * from the lock's RF interface version and then creates one configuration controller per
 * credential technology, giving each of them this descriptor. When the page is about to hide,
 * every controller's updateConfigurationCommand runs in creation order. The page is displayed only
 * when the selected device meets the online-lock compatibility condition.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.LegicRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.LowFrequencyRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.MifareClassicRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.MifareDesfireRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.MifarePlusRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.MifareUltralightRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.controllers.OnlineRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.ArrayList;
import java.util.Collection;

public class OnlineRfidConfigurationWizardPanelDescriptor extends CommonWizardPanelDescriptor<OnlineRfidConfigurationWizardPanel, OnlineConfigurationWizardController> {
    /**
     * Key under which this page is passed to the parent descriptor.
     */
    public static final String IDENTIFIER = "RFID_CONFIGURATION_PANEL";

    /**
     * Filled once in the constructor with six controllers, then iterated by aboutToHidePanel.
     */
    private final Collection<OnlineRfidConfigurationController<?, ?, ?>> configurationControllers = new ArrayList<>();

    public OnlineRfidConfigurationWizardPanelDescriptor(OnlineConfigurationWizardController controller) {
        // A super call must come first, so the panel is built inline through the factory from the
        // lock's current RF interface version.
        super(IDENTIFIER, OnlineRfidConfigurationWizardPanel.createPanel(controller.getLock().getRfifVersion()), controller);
        // Controllers are created only after the parent constructor has received the panel and
        // wizard controller, so the descriptor they are given is already initialised.
        createConfigurationControllers(controller.getLock().getRfifVersion());
    }

    private void createConfigurationControllers(ApCmdRfIfcVersion deviceRfifVersion) {
        configurationControllers.add(new MifareClassicRfidConfigurationController(this));
        configurationControllers.add(new MifarePlusRfidConfigurationController(this));
        configurationControllers.add(new MifareDesfireRfidConfigurationController(this));
        configurationControllers.add(new MifareUltralightRfidConfigurationController(this));
        configurationControllers.add(new LowFrequencyRfidConfigurationController(this));
        configurationControllers.add(new LegicRfidConfigurationController(this));
    }

    public void aboutToHidePanel() {
        // Runs in list order: Classic, Plus, DESFire, Ultralight, low frequency, then LEGIC.
        configurationControllers.forEach(OnlineRfidConfigurationController::updateConfigurationCommand);
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Uses whichever device is selected at the moment this is called.
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
    }
}
