/*
 * Runs a fixed list of sub-steps in order against one device session and collects each sub-step's
 * results on a shared command channel. If the selector passed in is already a command channel, it
 * takes the results. Otherwise a shared default operation instance takes them. The composite
 * yields no value of its own.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import java.util.Collections;
import java.util.List;

public class CompositeStep<S extends DeviceSession<?>> implements CommandStep {
    private final List<CommandStep<S, CommandResults>> steps;

    public CompositeStep(final List<CommandStep<S, CommandResults>> steps) {
        // The list is wrapped, not copied, so later changes to the caller's list still show
        // through, but this class cannot change it.
        this.steps = Collections.unmodifiableList(steps);
    }

    public Void run(final S session, final ComHubSelector selector) {
        if (!(selector instanceof CommandChannel)) {
            runSteps(session, BaseDeviceOperation.INSTANCE);
        }
        else {
            runSteps(session, (CommandChannel)selector);
        }

        return null;
    }

    private void runSteps(final S session, final CommandChannel operation) {
        for (final CommandStep<S, CommandResults> step : steps) {
            operation.addResults(step.execute(session, operation));
        }
    }

    @Override
    public Object execute(final DeviceSession session, final ComHubSelector selector) {

        return run((S)session, selector);
    }
}
