/*
 * Builds the FirmwareUpgradeOperation for an image and a session manager; the implementations
 * differ only in the waitForReset flag they pass.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;

@FunctionalInterface
public interface FirmwareUpgradeOperationFactory {

    <DeviceSessionType extends DeviceSession<?>> FirmwareUpgradeOperation<DeviceSessionType> createOperation(
            FirmwareImage firmwareImage, SessionManager<?> sessionManager);

}
