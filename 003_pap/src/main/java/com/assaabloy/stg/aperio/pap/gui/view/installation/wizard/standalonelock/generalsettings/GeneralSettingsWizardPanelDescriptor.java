/*
 * Describes the general settings page for an offline lock. The page holds two items, site code
 * then time zone, each seeded from the selected device's current value. It shows only for devices
 * matching the offline lock compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;

import java.util.Arrays;

public class GeneralSettingsWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    public static final String IDENTIFIER = "DOC_GENERAL_SETTINGS";

    public GeneralSettingsWizardPanelDescriptor(OfflineConfigurationWizardController controller) {
        // Both values are read from controller.getDevice() here, so the controller must already
        // hold the selected lock when this descriptor is built.
        super(IDENTIFIER, Arrays.asList(new SiteCodeConfigurationItemController(controller.getDevice().getApCmdSiteCode()), new TimeZoneConfigurationItemController(controller.getDevice().getApCmdTimeZone())), controller,
              "data.on.card.general.settings.panel.title", "data.on.card.general.settings.panel.title.description");
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
    }

}
