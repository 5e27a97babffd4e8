/*
 * Offers sensor events as a default-value step starting from SensorEventValue.DEFAULT. The step is
 * always built with the enable option on. Applying it turns one SensorEventValue into two
 * commands, its config and its enable value, and updateCommandTypes lists both classes. The title
 * uses HEADER_LEVEL 3 as its second argument.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.SensorEventOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.SensorEventValue;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class SensorEventsDefaultStep extends DefaultValueStep {

    private static final int HEADER_LEVEL = 3;

    public SensorEventsDefaultStep() {
        // The true here has the same position as isEnableSupported() in SensorEventsStep. It fits
        // that both commands are always sent from this step.
        super(new SensorEventOptions(true),
                Optional.of(SensorEventValue.DEFAULT),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        return LocalizedTitle.of("wizard.sensor-events.header", HEADER_LEVEL);
    }

    protected void applySensorEvents(UpdateCommandBatch updateCommandBatch, SensorEventValue sensorEventValue) {
        // Config and enable value come from the same SensorEventValue, so the batch always holds
        // both for one selection.
        updateCommandBatch.putCommand(new UpdateConfSensorEventsCommand(sensorEventValue.getConfig()));
        updateCommandBatch.putCommand(new UpdateEnableSensorEventsCommand(sensorEventValue.getEnableValue()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // The two classes here match the two commands added by applySensorEvents.
        return Arrays.asList(UpdateConfSensorEventsCommand.class, UpdateEnableSensorEventsCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // A non-SensorEventValue parameter fails with ClassCastException.
        applySensorEvents(commandBatch, (SensorEventValue) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
