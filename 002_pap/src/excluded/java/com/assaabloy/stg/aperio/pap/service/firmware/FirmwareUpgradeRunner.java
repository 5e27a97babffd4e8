/*
 * Wraps a ReloadFirmwareStep built from the plan with waiting for restart turned on, and gives it
 * a CommandArguments object that the runner owns. runAndCollect runs the step and returns that
 * same object, into which the step writes the index of the last image. The object is created only
 * once, so repeated runs reuse and return the same instance.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;

/**
 * Run all firmware images as given by the firmware upgrade plan.
 */
public class FirmwareUpgradeRunner<S extends AbstractDeviceSession<?>> implements ServiceStep {
    private final ServiceStep<S, Void> delegate;
    private final CommandArguments commands;

    FirmwareUpgradeRunner(FirmwareUpgradePlan firmwareUpgradePlan, SessionOpener<?> context) {
        this.commands = new CommandArguments();

        this.delegate = new ReloadFirmwareStep<>(firmwareUpgradePlan, context, true, commands);
    }

    /** Run the current state of the plan */
    public CommandArguments runAndCollect(S s, StateListener listener) {
        // The step's own return value is ignored; results reach the caller only through the shared
        // commands object.
        this.delegate.execute(s, listener);
        return commands;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(AbstractDeviceSession s, StateListener listener) {
        // The cast is unchecked and passes any AbstractDeviceSession through as S.
        return runAndCollect((S) s, listener);
    }

}
