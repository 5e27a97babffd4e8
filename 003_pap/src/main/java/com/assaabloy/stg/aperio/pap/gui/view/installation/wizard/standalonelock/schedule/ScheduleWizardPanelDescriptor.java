/*
 * Defines the wizard step for a lock's schedule settings, built from two configuration items: one
 * over the lock's office times and one over the whole device. The display conditions add a
 * not-SOAA condition, built from the lock, on top of the offline lock condition, so the lock is
 * kept after construction. The two message keys give the step's title and description.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.NotSoaaCondition;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.controllers.ScheduleOpenSettingsConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.controllers.ScheduleXmlDataConfigurationItemController;

import java.util.Arrays;

public class ScheduleWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    public static final String IDENTIFIER = "DOC_SCHEDULE_SETTINGS";
    private final OfflineLock offlineLock;

    public ScheduleWizardPanelDescriptor(OfflineConfigurationWizardController controller) {
        super(
            IDENTIFIER,
            Arrays.<ConfigurationItemController>asList(
                new ScheduleOpenSettingsConfigurationItemController(controller.getDevice().getApCmdOfficeTimes()),
                new ScheduleXmlDataConfigurationItemController(controller.getDevice())
            ),
            controller,
            "aperio.offline.configure.access.time.wizard.title",
            "aperio.offline.configure.access.time.wizard.title.description"
        );
        // Kept for createDisplayConditions, which runs after construction and needs the lock to
        // build the SOAA condition.
        offlineLock = controller.getDevice();
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Both conditions are added to one builder: the device must be compatible as an offline
        // lock, and the stored lock is checked by NotSoaaCondition.
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(super.getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK)
            .addCondition(new NotSoaaCondition(offlineLock));
    }
}
