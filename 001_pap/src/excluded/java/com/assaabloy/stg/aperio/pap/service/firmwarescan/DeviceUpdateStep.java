package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.operation.UpdateCommandsOperation;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

/**
 * Perform a device update.
 */
public class DeviceUpdateStep<S extends AbstractDeviceSession<?>> implements CommandStep {

    private final DeviceUpdate deviceUpdate;

    DeviceUpdateStep(DeviceUpdate deviceUpdate) {
        this.deviceUpdate = deviceUpdate;
    }

    /**
     * Every batch runs before any status is checked, so a failure is reported only after the whole
     * update has been attempted.
     */
    public CommandResults runCommands(S session, ComHubSelector deviceAccessor) {
        CommandResultList results = new CommandResultList();
        CommandResults noResults = new CommandResults();
        UpdateCommandsOperation<S> operation = new UpdateCommandsOperation<>(deviceUpdate, results);
        operation.runBatches(session, deviceAccessor);
        noResults.add(results);

        //Check if any commands failed or wasn't run
        results.getResults()
                .forEach(result -> {
                    final CommandResult.Status status = result.getStatus();
                    // NOT_RUN is treated the same as FAILURE, and the first bad result stops the
                    // scan with an exception.
                    if (status == CommandResult.Status.FAILURE
                            || status == CommandResult.Status.NOT_RUN) {
                        throw new ServiceException(result.getCommand() + " " + status);
                    }
                });

        // The wrapper is returned only when every result succeeded.
        return noResults;
    }

    @Override
    public Object execute(AbstractDeviceSession session, ComHubSelector commandChannel) {
        @SuppressWarnings("unchecked")
        S deviceSession = (S) session;
        return runCommands(deviceSession, commandChannel);
    }

}
