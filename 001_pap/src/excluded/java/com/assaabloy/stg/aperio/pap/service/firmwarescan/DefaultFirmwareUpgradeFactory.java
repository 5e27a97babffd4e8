/*
 * Builds one composite step from a plan, adding steps in a fixed order. A collecting firmware
 * upgrade is added if the plan has images. A device update operation follows if an upgrade was
 * requested, then a DeviceUpdateStep for the reboot update if a reboot was requested. A
 * LoggingStep comes last if the plan waits for restart. Each step depends only on its own flag, so
 * a plan with no images and no flags set yields a CompositeStep with no steps.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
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

/**
 * Build upgrade commands for device.
 */
public class DefaultFirmwareUpgradeFactory implements FirmwareUpgradeFactory {

    @Override
    public <S extends DeviceSession<?>> CommandStep<S, Void> create(FirmwareUpgradePlan plan,
                                                                            AbstractSession<?> session,
                                                                            AbstractDevice<?, S> device) {
        return buildSteps(plan, session, device);
    }

    private <S extends DeviceSession<?>> CommandStep<S, Void> buildSteps(FirmwareUpgradePlan plan,
                                                      AbstractSession<?> session, AbstractDevice<?, S> device) {
        List<CommandStep<S, CommandResults>> steps = new ArrayList<>();

        if (!plan.getEntries().isEmpty()) {
            // The inner upgrade's waitForRestart comes from the device type, true only for a
            // ComHub, not from plan.isWaitForRestart.
            steps.add(new CommandCollectingUpgrade<>(plan, session, device instanceof ComHub));
        }
        if (plan.isUpgradeRequested()) {
            // If upgradeRequested was set true without a DeviceUpdate, building fails here with
            // the ErrorFactory exception rather than at run time.
            DeviceUpdate deviceUpdate = plan.getDeviceUpdate()
                    .orElseThrow(() -> ErrorFactory.createException("No device update"));
            steps.add(new VoidCommandAdapter<>(new UpdateDeviceOperation<>(deviceUpdate, new CommandResultList())));
        }
        if (plan.isRebootRequested()) {
            // Same rule for the reboot update: rebootRequested without a result update throws
            // while building.
            steps.add(new DeviceUpdateStep<>(plan.getDeviceUpdateResult()
                    .orElseThrow(() -> ErrorFactory.createException("No device update"))));
        }
        if (plan.isWaitForRestart()) {
            steps.add(new LoggingStep(device));
        }
        return new CompositeStep<>(steps);
    }

}
