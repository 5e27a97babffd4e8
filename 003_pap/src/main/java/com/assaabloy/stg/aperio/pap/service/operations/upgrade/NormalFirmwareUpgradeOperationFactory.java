/*
 * Produces operations that wait for the device to restart after the permanent-load reset and then
 * validate its firmware version.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;

public class NormalFirmwareUpgradeOperationFactory implements FirmwareUpgradeOperationFactory {

    @Override
    public <DeviceSessionType extends DeviceSession<?>> FirmwareUpgradeOperation<DeviceSessionType> createOperation(
            FirmwareImage firmwareImage, SessionManager<?> sessionManager) {
        // Passing true makes execute run waitForRestartAndRetrieveDeviceDetails and
        // validateFirmwareVersion after the reset.
        return new FirmwareUpgradeOperation<>(firmwareImage, sessionManager, true);
    }
}
