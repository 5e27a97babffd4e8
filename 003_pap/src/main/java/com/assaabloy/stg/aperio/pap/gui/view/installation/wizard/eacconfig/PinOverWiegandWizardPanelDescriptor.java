/*
 * Wizard page descriptor for the Wiegand keypad settings of a ComHub. The static isApplicable
 * check tells callers whether the hub reports a known keypad state. The constructor builds exactly
 * one item controller, choosing the include-button or the common variant from shouldUseDeviceAware
 * on the selected device; both are seeded with the hub's current keypad configuration. Display
 * conditions show the page only for a ComHub device and when PinOverWiegandCondition accepts the
 * stored hub.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.PinOverWiegandCondition;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;

import java.util.Collections;
import java.util.List;

public class PinOverWiegandWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    /**
     * Page identifier passed to the base descriptor.
     */
    private static final String IDENTIFIER = "WIEGAND_SETTINGS_PANEL";
    /**
     * Held only so that createDisplayConditions can build PinOverWiegandCondition. It is assigned
     * after super returns.
     */
    private final ComHub comHub;

    /**
     * True unless the hub's keypad configuration reports itself as unknown.
     */
    public static boolean isApplicable(ComHub comHub) {
        return !comHub.getWiegandKeypad().isUnknown();
    }

    public PinOverWiegandWizardPanelDescriptor(OnlineConfigurationWizardController controller) throws ServiceException {
        // createItemControllers runs as a super argument, before comHub is assigned. For that
        // reason it reads the hub from the controller rather than from the field.
        super(IDENTIFIER, createItemControllers(controller), controller, "wiegand.keypad.title", "wiegand.keypad.description");
        comHub = controller.getComHub();
    }

    private static List<ConfigurationItemController> createItemControllers(OnlineConfigurationWizardController controller) throws ServiceException {
        ApCmdWiegandKeypad wiegandKeypadInHub = controller.getComHub().getWiegandKeypad();
        // The device-aware check selects the include-button variant, whose constructor can throw
        // ServiceException. Otherwise the common variant is used, and it throws nothing.
        if (shouldUseDeviceAware(controller.getDevice())) {
            return Collections.singletonList(new PinOverWiegandIncludeButtonConfigurationItemController(wiegandKeypadInHub));
        }
        return Collections.singletonList(new PinOverWiegandConfigurationItemController(wiegandKeypadInHub));
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Both conditions are added: a device-type filter for ComHub and the hub-specific
        // PinOverWiegandCondition.
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.COMHUB)
                .addCondition(new PinOverWiegandCondition(comHub));
    }

}
