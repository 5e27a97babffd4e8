/*
 * Sends every update command of a device update over a session and collects one result per step
 * into a shared result list, reporting progress through a task sized to the command count.
 * Commands run in order; once the collector holds a failure, the remaining steps are recorded as
 * not run. A secure sensor command starts a fixed-size batch that is run as a unit and recorded as
 * one result. At the end the device is rebooted unless the collector reports an update target.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.error.exception.WarningException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.CommandTarget;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor1Command;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

import java.util.List;

import org.tinylog.Logger;

/**
 * Dispatch all commands in the DeviceUpdate
 */
public class UpdateCommandsOperation<D extends AbstractDeviceSession<?>> implements CommandStep {

    // Number of commands in a secure sensor batch.
    private static final int BATCH_SIZE = 8;
    /**
     * Supplies the ordered command list that runBatches walks.
     */
    private final DeviceUpdate commandPlan;
    /**
     * Shared with the caller; its failure state gates later commands and its target state decides
     * whether to reboot.
     */
    private final CommandResultList resultCollector;

    public UpdateCommandsOperation(DeviceUpdate commandPlan, CommandResultList resultCollector) {
        this.commandPlan = commandPlan;
        this.resultCollector = resultCollector;
    }

    public Void runBatches(D session, ComHubSelector hubsSelector) {
        List<UpdateCommand> commands = commandPlan.getCommands();
        int totalCommands = commands.size();
        ProgressTask progress = new ProgressTask(hubsSelector, totalCommands,
            "wizard.configuring.device", session.getDevice().getFirmwareName());
        int i = 0;
        // Index-based so a batch can skip ahead: for commands A, S1..S8, B with S1 a secure sensor
        // command, A runs at i=0, the batch covers indices 1 to 8, i jumps to 9 and B runs,
        // leaving three results for ten commands.
        while (i < totalCommands) {
            UpdateCommand command = commands.get(i);
            if (command instanceof UpdateConfSecureSensor1Command) {
                if (resultCollector.hasNoFailures()) {
                    runSecureSensorBatch(session, progress, commands, i);
                } else {
                    // A skipped batch adds a single not-run entry for its first command, matching
                    // the one entry a run batch adds.
                    resultCollector.add(CommandResult.notRun(command));
                }
                i += BATCH_SIZE;
            } else {
                if (resultCollector.hasNoFailures()) {
                    recordResult(resultCollector, runCommand(session, command), progress);
                } else {
                    resultCollector.add(CommandResult.notRun(command));
                }
                i++;
            }
        }

        // When a result has set a target, the reboot is left to whatever handles that target.
        if (!resultCollector.hasTarget()) {
            // Only reboot if no update target is set
            new RebootDeviceOperation().runReboot(session, hubsSelector);
        }
        return null;
    }

    /**
     * Reads the BATCH_SIZE commands starting at i, so the plan needs a full batch there. Results
     * go to a private list; after the first failure the remaining batch commands are not sent.
     */
    private void runSecureSensorBatch(D session, ProgressTask progress,
                                      List<UpdateCommand> commands, int i) throws WarningException {
        CommandResultList batchResultCollector = new CommandResultList();
        UpdateCommand command = commands.get(i);
        CommandResult result = runCommand(session, command);
        recordResult(batchResultCollector, result, progress);
        progress.advance();
        for (int secureSensorBatchCmdCount = 1; secureSensorBatchCmdCount < BATCH_SIZE; secureSensorBatchCmdCount++) {
            if (batchResultCollector.hasNoFailures()) {
                recordResult(batchResultCollector, runCommand(session, commands.get(i + secureSensorBatchCmdCount)), progress);
            }
        }
        // The caller's collector gets one entry: the first command's result if the whole batch
        // passed, otherwise a failure for that first command.
        if (batchResultCollector.hasNoFailures()) {
            resultCollector.add(result);
        } else {
            resultCollector.add(CommandResult.failure(command));
        }
    }

    /**
     * Expected command problems become result objects so the walk can go on; only a
     * WarningException leaves this method.
     */
    private CommandResult runCommand(D session, UpdateCommand command)
        throws WarningException {
        CommandResult result;
        try {
            result = session.buildUpdateCommand(command);
            // Commands that carry a target pass it onto their result, which is how the collector
            // can later report a target.
            if (command instanceof CommandTarget) {
                result.setTarget(((CommandTarget)command).getTarget());
            }
        } catch (UnknownCommandException e) {
            Logger.info(e, e.getMessage());
            result = CommandResult.unknownCommand(command);
        } catch (IncompatibleCommandException e) {
            Logger.info(e, e.getMessage());
            result = CommandResult.incompatibleCommand(e);
        } catch (WarningException e) {
            // Rethrown before the ServiceException catch so it reaches the caller instead of being
            // turned into a failure result.
            throw e;
        } catch (ServiceException e) {
            Logger.error(e, "Failed to send command: " +
                    command.getClass().getSimpleName() + ", to: " + session.getDevice());
            result = CommandResult.failure(command);
        }
        return result;
    }

    /**
     * Every recorded result also moves the progress task one step.
     */
    private static void recordResult(CommandResultList resultCollector, CommandResult result, ProgressTask progress) {
        resultCollector.add(result);
        progress.advance();
    }

    @Override
    public Object execute(AbstractDeviceSession session, ComHubSelector hubsSelector) {
        // The session is cast unchecked to D; a session of another type fails only when D-specific
        // members are used.
        return runBatches((D)session, hubsSelector);
    }
}
