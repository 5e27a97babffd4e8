/*
 * Wraps a device's log task so that running it returns a command result carrying the export
 * request that the task fills. The request is created once per step and handed to the device when
 * the step is built. Every run of the same step therefore writes into and returns that one object.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
public class LoggingStep<S extends DeviceSession<?>> implements CommandStep {
    private final CommandStep<S, Void> step;
    private final ExportRequest log = new ExportRequest();

    LoggingStep(AbstractDevice<?, S> device) {
        step = device.createLogTask(log);
    }

    public CommandResults runStep(final S session, final ComHubSelector selector) {
        CommandResults results = new CommandResults();
        step.execute(session, selector);
        results.setExportRequest(log);
        return results;
    }

    @Override
    public Object execute(final DeviceSession session, final ComHubSelector selector) {
        return runStep((S)session, selector);
    }
}
