/*
 * Wraps the device's log export step: it runs the step on the session and returns a new
 * CommandArguments holding the LogExportRequest the step was built with.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

public class LoggingCommand<S extends AbstractDeviceSession<?>> implements ServiceStep<S, CommandArguments> {

    private final ServiceStep<S, Void> command;
    /**
     * The same request object goes to the device when the step is created and into the returned
     * arguments, so whatever the export step records in it is what callers receive.
     */
    private final LogExportRequest log = new LogExportRequest();

    /**
     * Package-private, so outside this package these steps are created by
     * FirmwareUpdateCommandFactory rather than directly.
     */
    LoggingCommand(ConfigurableDevice<?, S> device) {
        this.command = device.createLogExportStep(log);
    }

    @Override
    public CommandArguments execute(S s, StateListener stateListener) {
        CommandArguments arguments = new CommandArguments();

        command.execute(s, stateListener);

        // Set only after the export step returns. If the step throws, no arguments are produced.
        arguments.setLogEntry(log);

        return arguments;
    }
}
