/*
 * Builds the simplest upgrade step. It is one sequential firmware upgrade for the given plan and
 * session, started with the flag set to false and a fresh, empty results object.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

public class SimpleStepFactory implements FirmwareUpgradeFactory {
    public <S extends DeviceSession<?>> SequentialFirmwareUpgrade<S> createStep(
                              final FirmwareUpgradePlan plan,
                              final AbstractSession<?> session,
                              final AbstractDevice<?, S> device) {
        return new SequentialFirmwareUpgrade<>(plan, session, false, new CommandResults());
    }

    @Override
    public CommandStep create(final FirmwareUpgradePlan plan, final AbstractSession session, final AbstractDevice device) {
        // The raw-typed interface method forwards to the generic version, so both calls yield the
        // same kind of step.
        return createStep(plan, session, device);
    }
}
