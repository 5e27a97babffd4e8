/*
 * Adds the sensor events setting to the common, remove-changes flavour of the lock wizard. It
 * always treats handle sensors as supported. The panel is built with true, the model starts from
 * SensorEventsDataModel.DEFAULT, and every chosen model yields both a sensor configuration command
 * and an enable command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.SensorEventsConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.SensorEventsDataModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class SensorEventsItemController extends CommonConfigurationItemController< SensorEventsDataModel> {

    public SensorEventsItemController() {
        // Passing true always shows the handle sensor options, unlike the include-button variant,
        // which takes the flag from its model.
        super(new SensorEventsConfigurationPanel(true),
                Optional.of(SensorEventsDataModel.DEFAULT),
                Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Same header key and numeric argument as the include-button variant.
        return RemoveChangesWizardPanel.createPanel("wizard.sensor-events.header", 3);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, SensorEventsDataModel model) {
        // Both commands are added on every call, first configuration and then enable; unlike the
        // include-button variant, nothing here depends on a flag.
        deviceUpdate.addCommand(new UpdateConfSensorEventsCommand(model.createApCmdConfSensorEvents()));
        deviceUpdate.addCommand(new UpdateEnableSensorEventsCommand(model.getApCmdConfEnableSensorEvents()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the same two classes in the same order as updateCommands; Arrays.asList gives a
        // fixed-size list.
        return Arrays.asList(UpdateConfSensorEventsCommand.class, UpdateEnableSensorEventsCommand.class);
    }

}
