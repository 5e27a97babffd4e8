/*
 * Adds the sensor events setting to the include-button flavour of the lock wizard. The data model
 * decides whether handle sensor options exist, and that one flag drives three things: the panel's
 * layout, which commands are added, and which command classes are reported. Because the flag is
 * copied into a final field at construction, the command list and the type list stay in agreement
 * for the controller's lifetime.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.SensorEventsConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.SensorEventsDataModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SensorEventsIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<SensorEventsDataModel> {

    private final boolean isHandleSensorSupported; // Determined by the contents of the SensorEventsDataModel rather
                                                   // than by the protocol version of the lock.

    public static boolean isApplicable(OnlineLock onlineLock) {
        // Callers can use this check before building the controller, which needs a
        // SensorEventsDataModel taken from the lock's sensor events.
        return onlineLock.getSensorEvents().isPresent();
    }

    public SensorEventsIncludeButtonConfigurationItemController(SensorEventsDataModel model) throws ServiceException {
        // The flag is read from the model twice, once for the panel here and once for the field
        // below, so both start with the same value.
        super(new SensorEventsConfigurationPanel(model.isHandleSensorSupported()), Optional.of(model));
        // The field is set only after super(...) returns, so nothing the base constructor does may
        // rely on it.
        isHandleSensorSupported = model.isHandleSensorSupported();
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // The extra numeric argument matches the one SensorEventsItemController passes for the
        // same header key.
        return IncludeButtonWizardPanel.createPanel("wizard.sensor-events.header", 3);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, SensorEventsDataModel model) {
        // The configuration command is always added first. The enable command follows only when
        // handle sensors are supported, so the result is one or two commands.
        deviceUpdate.addCommand(new UpdateConfSensorEventsCommand(model.createApCmdConfSensorEvents()));
        if (isHandleSensorSupported) {
            deviceUpdate.addCommand(new UpdateEnableSensorEventsCommand(model.getApCmdConfEnableSensorEvents()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A mutable list is built so the second class can be added conditionally. With the flag
        // false it holds one class, and with it true it holds two, mirroring updateCommands.
        List<Class<? extends UpdateCommand>> updateCommands = new ArrayList<>();
        updateCommands.add(UpdateConfSensorEventsCommand.class);
        if (isHandleSensorSupported) {
            updateCommands.add(UpdateEnableSensorEventsCommand.class);
        }
        return updateCommands;
    }
}
