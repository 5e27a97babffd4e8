/*
 * Runs a DeviceUpdate's command batches on a session and fails if any command did not succeed.
 * Results collect in a CommandResultList during runBatches, are wrapped in a CommandResults, and
 * each result is then checked.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
/**
 * Perform a device update.
 */
public class DeviceUpdateStep<S extends DeviceSession<?>> implements CommandStep {

    private final DeviceUpdate deviceUpdate;

    DeviceUpdateStep(DeviceUpdate deviceUpdate) {
        this.deviceUpdate = deviceUpdate;
    }

    public CommandResults runCommands(S session, ComHubSelector deviceAccessor) {
        CommandResultList results = new CommandResultList();
        CommandResults noResults = new CommandResults();
        UpdateDeviceOperation<S> operation = new UpdateDeviceOperation<>(deviceUpdate, results);
        // runBatches fills the results list; the accessor is passed through unchanged to the
        // operation.
        operation.runBatches(session, deviceAccessor);
        // The list is added to the returned wrapper before checking, but a failing check throws,
        // so the wrapper only reaches the caller when every command passed.
        noResults.add(results);

        //Check if any commands failed or wasn't run
        results.getResults()
                .forEach(result -> {
                    // The first FAILURE or NOT_RUN status throws a ServiceException naming the
                    // command and status, and later results are not examined. Every other status
                    // is accepted.
                    final UpdateCommandResult.Status status = result.getStatus();
                    if (status == UpdateCommandResult.Status.FAILURE
                            || status == UpdateCommandResult.Status.NOT_RUN) {
                        throw new ServiceException(result.getCommand() + " " + status);
                    }
                });

        return noResults;
    }

    @Override
    public Object execute(DeviceSession session, ComHubSelector commandChannel) {
        @SuppressWarnings("unchecked")
        S deviceSession = (S) session;
        return runCommands(deviceSession, commandChannel);
    }

}
