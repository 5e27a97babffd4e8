/*
 * Single-method factory that builds the service step for a firmware upgrade plan, using the
 * session opener and the device that fixes the session type S.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;

@FunctionalInterface
public interface FirmwareUpgradeStepFactory {

    <S extends AbstractDeviceSession<?>> ServiceStep<S, Void> createStep(FirmwareUpgradePlan plan, SessionOpener<?> context, ConfigurableDevice<?, S> device);
}
