package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

/**
 * Factory interface for building firmware upgrade steps.
 *
 */
@FunctionalInterface
public interface FirmwareUpgradeFactory {

    <S extends DeviceSession<?>> CommandStep<S, Void> create(FirmwareUpgradePlan plan,
                                                                     AbstractSession<?> session,
                                                                     AbstractDevice<?, S> device);
}
