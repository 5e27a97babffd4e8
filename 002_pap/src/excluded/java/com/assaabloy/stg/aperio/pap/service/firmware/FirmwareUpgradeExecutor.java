/*
 * Runs one update command batch against a session through StepExecutor, which fills a
 * CommandResultSet that becomes the primary value of the returned CommandArguments. After the run
 * it scans the results and throws on a failed or not-run command, so a caller gets a response only
 * when no result has either status. execute is the untyped ServiceStep entry point and forwards to
 * runSteps.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult.Status;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.step.StepExecutor;

public class FirmwareUpgradeExecutor<S extends AbstractDeviceSession<?>> implements ServiceStep {
    private final UpdateCommandBatch firmwareImage;

    FirmwareUpgradeExecutor(UpdateCommandBatch firmwareImage) {
        this.firmwareImage = firmwareImage;
    }

    public CommandArguments runSteps(S s,  StateListener listener) {
        CommandResultSet resultSet = new CommandResultSet();
        CommandArguments response = new CommandArguments();
        // StepExecutor fills resultSet as a side effect, so the set is complete before the status
        // loop below reads it.
        new StepExecutor<>(firmwareImage, resultSet).run(s, listener);
        // The set is attached before the check, but the response is discarded whenever the loop
        // throws.
        response.setPrimary(resultSet);

        for (CommandResult commandResult : resultSet.toList()) {
            Status status = commandResult.getStatus();
            // The first FAILURE or NOT_RUN in list order aborts with an ServiceException; later
            // results are not examined.
            if (status == Status.FAILURE || status == Status.NOT_RUN) {
                // Fail fast if a step failed or was not run
                throw new ServiceException(commandResult.getCommand() + " " + status);
            }
        }

        return response;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(AbstractDeviceSession s, StateListener listener) {
        // The cast is unchecked; because S is erased, no type test happens at this point.
        return runSteps((S) s, listener);
    }
}
