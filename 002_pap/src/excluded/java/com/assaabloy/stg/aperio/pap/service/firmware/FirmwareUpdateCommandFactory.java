/*
 * Builds a CompositeCommand whose steps are picked from the plan's flags in a fixed order. A
 * non-empty item list adds the upgrade runner, the validated flag adds the primary image step, the
 * checked flag adds the secondary image executor, and a reload request adds a log export step
 * last. Each flag adds at most one step, so a plan with no items and every flag false yields a
 * composite that runs nothing.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.step.StepExecutor;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory that creates a composite command
 */
public class FirmwareUpdateCommandFactory implements FirmwareUpgradeStepFactory {

    @Override
    public <S extends AbstractDeviceSession<?>> ServiceStep<S, Void> createStep(FirmwareUpgradePlan plan, SessionOpener<?> session, ConfigurableDevice<?, S> device) {
        return buildCommand(plan, session, device);
    }

    private <S extends AbstractDeviceSession<?>> ServiceStep<S, Void> buildCommand(FirmwareUpgradePlan plan,
                                                                                  SessionOpener<?> session,
                                                                                  ConfigurableDevice<?, S> device) {
        List<ServiceStep<S, CommandArguments>> commands = new ArrayList<>();

        if (!plan.getItems().isEmpty()) {
            commands.add(new FirmwareUpgradeRunner(plan, session));
        }
        // A validated plan must carry a primary image. If it does not, IllegalArgument is thrown
        // here while the command is built, before any step has run.
        if (plan.isValidated()) {
            UpdateCommandBatch primaryImage = plan.getPrimaryImage()
                    .orElseThrow(() -> Exceptions.illegalArgument("No device update"));

            // The StepExecutor is wrapped in VoidCommandAdapter so that it fits the list's
            // ServiceStep<S, CommandArguments> element type.
            commands.add(new VoidCommandAdapter<>(new StepExecutor<>(primaryImage, new CommandResultSet())));
        }
        // A checked plan likewise needs a secondary image, or building fails with the same
        // message.
        if (plan.isChecked()) {
            commands.add(new FirmwareUpgradeExecutor(plan.getSecondaryImage()
                    .orElseThrow(() -> Exceptions.illegalArgument("No device update"))));
        }

        // Added last, so the device's logs are exported only after every upgrade step chosen above
        // has run.
        if (plan.isReloadRequested()) {
            commands.add(new LoggingCommand<>(device));
        }

        return new CompositeCommand<>(commands);
    }
}
