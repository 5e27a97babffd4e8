/*
 * Picks session objects for the pairing flow. IPComHub sessions are wrapped in FirmwareLockService
 * and other sessions are returned unchanged. Pairing and unpairing sessions are keyed by the
 * device's BLE MAC address.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

public class PairingCommandFactory {
    public ComHubSession decorateCommand(ComHubSession basic) {
        return basic.getDevice() instanceof IPComHub ? new FirmwareLockService(basic) : basic;
    }

    public DeviceSession createPairing(MainApplicationSession result) {
        return new DeviceSession(result, result.getDevice().getBleMacAddress());
    }

    public LockSession createUnpairing(MainApplicationSession result) {
        return new LockSession(result, result.getDevice().getBleMacAddress());
    }
}
