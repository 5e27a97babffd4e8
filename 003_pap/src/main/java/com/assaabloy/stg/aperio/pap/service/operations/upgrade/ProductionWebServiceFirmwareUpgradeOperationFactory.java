/*
 * Produces operations that send the permanent-load reset and return without waiting for the device
 * to restart or checking its version.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;

public class ProductionWebServiceFirmwareUpgradeOperationFactory implements FirmwareUpgradeOperationFactory {

    @Override
    public <DeviceSessionType extends DeviceSession<?>> FirmwareUpgradeOperation<DeviceSessionType> createOperation(
            FirmwareImage firmwareImage, SessionManager<?> sessionManager) {
        // Passing false makes execute log that it is not waiting and finish right after the reset
        // command.
        return new FirmwareUpgradeOperation<>(firmwareImage, sessionManager, false);
    }
}
