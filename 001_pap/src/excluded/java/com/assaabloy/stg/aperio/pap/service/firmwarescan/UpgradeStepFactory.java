/*
 * Turns an upgrade plan into one composite step whose sub-steps run in a fixed order: collect
 * firmware entries, update the device, reboot it and export its log. A sub-step is added only when
 * the plan asks for it. A plan that asks for nothing yields a composite that runs no steps.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import java.util.ArrayList;
import java.util.List;

public class UpgradeStepFactory implements FirmwareUpgradeFactory {
    @Override
    public <S extends DeviceSession<?>> CommandStep<S, Void> create(final FirmwareUpgradePlan plan,
                                                                             final AbstractSession<?> session,
                                                                             final AbstractDevice<?, S> device) {
        return buildChain(plan, session, device);
    }

    private <S extends DeviceSession<?>> CommandStep<S, Void> buildChain(final FirmwareUpgradePlan plan,
                                                final AbstractSession<?> session,
                                                final AbstractDevice<?, S> device) {

        final List<CommandStep<S, CommandResults>> steps = new ArrayList<>();

        if (!plan.getEntries().isEmpty()) {
            // This step is present only when the plan lists at least one entry.
            steps.add(new CommandCollectingUpgrade(plan, session, true));
        }

        if (plan.isUpgradeRequested()) {
            // A plan that requests an upgrade but carries no device update fails here, while the
            // chain is built and before any step runs.
            final DeviceUpdate deviceUpdate = plan.getDeviceUpdate()
                                                  .orElseThrow(() -> ErrorFactory.create("No device update"));

            steps.add(
                    new VoidCommandAdapter<>(
                            new UpdateDeviceOperation<>(deviceUpdate, new CommandResultList())));

        }

        if (plan.isRebootRequested()) {
            // The same rule holds for a reboot: a missing update result throws at build time.
            steps.add(new DeviceUpdateStep(plan.getDeviceUpdateResult()
                    .orElseThrow(() -> ErrorFactory.create("No device update"))));
        }

        if (plan.isWaitForRestart()) {
            // The log task is created from the device here, when the chain is built, not when it
            // runs.
            steps.add(new LoggingStep<S>(device));
        }

        return new CompositeStep<>(steps);
    }
}
