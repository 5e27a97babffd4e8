/*
 * Builds the default firmware upgrade as one ReloadFirmwareStep made from the plan and session
 * opener, with the flag set to false and a fresh, empty CommandArguments. The device argument is
 * accepted but neither method uses it.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

/**
 * Factory that handles the default way of upgrading a device's firmware
 */
public class DefaultUpdateCommandFactory implements FirmwareUpgradeStepFactory {

    public <S extends AbstractDeviceSession<?>> ReloadFirmwareStep<S> createCommand(FirmwareUpgradePlan plan, SessionOpener<?> session, ConfigurableDevice<?, S> device) {
        return new ReloadFirmwareStep<>(plan, session, false, new CommandArguments());
    }

    @Override
    public ServiceStep createStep(FirmwareUpgradePlan plan, SessionOpener session, ConfigurableDevice device) {
        return createCommand(plan, session, device);
    }
}
