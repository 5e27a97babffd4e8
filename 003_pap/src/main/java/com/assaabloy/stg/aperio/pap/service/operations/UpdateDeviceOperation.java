/*
 * Sends a device update's commands in send order, records each outcome in a result collection
 * supplied by the caller, then triggers any pending reboot. Once the collection holds a failure,
 * later commands are not sent but are recorded as not run. Expected command problems become result
 * entries, while a HandledException ends the whole run.
 */
package com.assaabloy.stg.aperio.pap.service.operations;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateDeviceOperation<DeviceSessionType extends DeviceSession<?>>
    implements SessionOperation<DeviceSessionType, Void> {

    private static final Log LOGGER = LogFactory.getLog(UpdateDeviceOperation.class);

    private final DeviceUpdate deviceUpdate;
    private final UpdateCommandResultCollection results;

    /**
     * Ctor
     *
     * @param deviceUpdate device configuration that has been changed, and that needs to be sent to the device.
     * @param results      result of running the commands in deviceUpdate. When a command is executed it will update
     *                     results with the outcome.
     */
    public UpdateDeviceOperation(final DeviceUpdate deviceUpdate,
                                 final UpdateCommandResultCollection results) {
        this.deviceUpdate = deviceUpdate;
        this.results = results;
    }

    @Override
    public Void execute(final DeviceSessionType deviceSession,
                        final ProgressListener progressListener) throws ServiceException {

        final List<UpdateCommand> updateCommands = deviceUpdate.getAllUpdateCommandsSortedBySendOrder();
        // With no commands the method returns at once, so no reboot is sent either.
        if (updateCommands.isEmpty()) {
            return null;
        }

        // Counts one step per command sent; skipped commands do not advance it, so after a failure
        // the progress stops short of the total.
        final ProgressCounter progressCounter = new ProgressCounter(progressListener,
            updateCommands.size(),
            "wizard.configuring.device",
            deviceSession.getDevice().getName()
        );
        for (final UpdateCommand deviceUpdateCommand : updateCommands) {
            // Checked before every command, so a failure recorded in this run or already present
            // in the collection stops all later sends.
            if (results.containsNoFailures()) {
                results.add(executeCommand(deviceSession, deviceUpdateCommand));
                progressCounter.progress();
            } else {
                // Skipped commands still get an entry, so each command has one result unless a
                // HandledException ends the loop.
                results.add(UpdateCommandResult.createNotRunResult(deviceUpdateCommand));
            }
        }
        // Runs even when commands failed or were skipped; it reboots only if the device holds a
        // known reboot configuration.
        new RebootCommandOperation().execute(deviceSession, progressListener);
        return null;
    }

    /**
     * Maps expected failures to result entries. Unknown and incompatible commands are logged at
     * info level, and any other ServiceException is logged as an error and becomes a failure
     * result.
     */
    private UpdateCommandResult executeCommand(final DeviceSessionType deviceSession,
                                               final UpdateCommand updateCommand)
        throws HandledException {
        try {
            return deviceSession.executeUpdateCommand(updateCommand);
        } catch (UnknownCommandException ex) {
            LOGGER.info(ex.getMessage(), ex);
            return UpdateCommandResult.createUnknownCommandResult(updateCommand);
        } catch (IncompatibleCommandException e) {
            LOGGER.info(e.getMessage(), e);
            return UpdateCommandResult.createIncompatibleCommandResult(e);
        } catch (HandledException ex) {
            throw ex;
        } catch (ServiceException ex) {
            LOGGER.error("Failed to send command: " + updateCommand.getClass().getSimpleName() +
                ", to: " + deviceSession.getDevice(), ex);
            return UpdateCommandResult.createFailureResult(updateCommand);
        }
    }

}
