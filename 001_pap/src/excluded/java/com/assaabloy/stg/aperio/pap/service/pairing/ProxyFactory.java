/*
 * Builds session objects for pairing. An IP ComHub session is wrapped in a FirmwareLockService,
 * while any other session is returned unchanged. Device and lock sessions each wrap a
 * MainApplicationSession.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

public class ProxyFactory
{
    public ComHubSession wrapIfNeeded(final ComHubSession service) {
        return service.getDevice() instanceof IPComHub ? new FirmwareLockService(service) : service;
    }
    
    public DeviceSession createDeviceSession(final MainApplicationSession inner) {
        return new DeviceSession(inner);
    }
    
    public LockSession createLockSession(final MainApplicationSession inner) {
        return new LockSession(inner);
    }
}
