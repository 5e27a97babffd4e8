/*
 * Offers sensor events for a given starting SensorEventValue. Whether the enable command is
 * offered and sent is fixed once, from initialValue.isEnableSupported(). That flag feeds
 * SensorEventOptions and is stored in enableSensorEvents, which applySensorEvents and
 * updateCommandTypes both check, so the commands put and the classes reported always agree.
 * hasSensorEvents lets callers test an OnlineLock before building this step.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.SensorEventOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.SensorEventValue;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SensorEventsStep extends ApplicabilityStepBase {

    private static final int HEADER_LEVEL = 3;

    /**
     * Set only in the constructor. It decides whether UpdateEnableSensorEventsCommand is both
     * added to the batch and reported.
     */
    private final boolean enableSensorEvents;

    public SensorEventsStep(SensorEventValue initialValue) {
        // A null initialValue throws NullPointerException while the super arguments are evaluated.
        super(new SensorEventOptions(initialValue.isEnableSupported()), Optional.of(initialValue));
        this.enableSensorEvents = initialValue.isEnableSupported();
    }

    public static boolean hasSensorEvents(OnlineLock onlineLock) {
        // Returns true only when getSensorEvents() holds a value.
        return onlineLock.getSensorEvents().isPresent();
    }

    protected LocalizedPageTitle title() {
        return LocalizedPageTitle.of("wizard.sensor-events.header", HEADER_LEVEL);
    }

    protected void applySensorEvents(UpdateCommandBatch updateCommandBatch, SensorEventValue sensorEventValue) {
        updateCommandBatch.putCommand(new UpdateConfSensorEventsCommand(sensorEventValue.getConfig()));
        // For example, when isEnableSupported() is false, the batch gets only the config command.
        // When it is true, the batch gets both commands.
        if (enableSensorEvents) {
            updateCommandBatch.putCommand(new UpdateEnableSensorEventsCommand(sensorEventValue.getEnableValue()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // A fresh modifiable list is built on each call. It holds one entry when the enable
        // command is not supported, and two when it is.
        List<Class<? extends UpdateCommand>> commands = new ArrayList<>();
        commands.add(UpdateConfSensorEventsCommand.class);
        if (enableSensorEvents) {
            commands.add(UpdateEnableSensorEventsCommand.class);
        }
        return commands;
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // The value must be a SensorEventValue; any other type throws ClassCastException.
        applySensorEvents(commandBatch, (SensorEventValue) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
