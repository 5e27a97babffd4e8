package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import java.util.function.Function;

import org.tinylog.Logger;

/**
 * An operation to do a composite operation for a device. The composite operation consists
 * of one record based operation and the possibility to do an update based on the result
 * of the record operation.
 *
 * @param <D> The type of device that the operation is working with
 */
public class FirmwareUpgradeOperation<D extends DeviceSession<?>> implements CommandStep {

    final UpdateDeviceOperation<D> batchOperation;

    final AbstractSession<?> statusSource;

    final CommandResultList resultCollector;

    /**
     * Builds the upgrade step from the target chosen by the update commands.
     */
    final Function<FirmwareUpgradePlan, CommandStep<D, Void>> upgradeOperationFactory;

    public FirmwareUpgradeOperation(UpdateDeviceOperation<D> batchOperation,
                                    AbstractSession<?> statusSource,
                                    CommandResultList resultCollector,
                                    Function<FirmwareUpgradePlan, CommandStep<D, Void>> upgradeOperationFactory) {
        this.batchOperation = batchOperation;
        this.statusSource = statusSource;
        this.resultCollector = resultCollector;
        this.upgradeOperationFactory = upgradeOperationFactory;
    }

    /**
     * Runs the configuration commands first; an upgrade follows only when one of them set a
     * target.
     */
    public Void runWithUpgrade(D session, ComHubSelector hubsSelector) {
        Logger.trace(() -> "executing WrapperDeviceOperation");
        batchOperation.runBatches(session, hubsSelector);
        if (resultCollector.hasTarget()) {
            Logger.trace(() -> "Update reported firmware upgrade is needed, doing upgrade");
            hubsSelector.send(new FormattedMessage("upgrade-firmware.resetting.lock"));
            // hasTarget was just checked, so a null here means the result list is inconsistent and
            // fails fast.
            FirmwareUpgradePlan target = Validate.notNull(resultCollector.getTarget());
            try {
                upgradeOperationFactory.apply(target).execute(session, hubsSelector);
            } catch (ServiceException e) {
                // Mark the first result as failure and continue the configuration
                // process.
                resultCollector.markFirstAsFailure();
            }
        }
        Logger.trace(() -> "WrapperDeviceOperation Done");
        return null;
    }


    @Override
    public Object execute(DeviceSession session, ComHubSelector hubsSelector) {
        return runWithUpgrade((D)session, hubsSelector);
    }
}
