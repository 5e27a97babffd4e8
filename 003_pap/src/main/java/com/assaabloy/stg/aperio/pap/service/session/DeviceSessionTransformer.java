/*
 * Converts sessions to more specific types. A hub session becomes a new IpComHubSession only when
 * DeviceHelper reports an IP hub; otherwise the same instance is returned. The lock conversions
 * always build a new session from the unknown one.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;

public class DeviceSessionTransformer {

    public ComHubSession toFlavouredComHubSession(ComHubSession comHubSession) {
        return DeviceHelper.isIPHub(comHubSession.getDevice()) ? new IpComHubSession(comHubSession) : comHubSession;
    }

    public OnlineLockSession toOnlineLockSession(UnknownLockSession unknownLockSession) {
        return new OnlineLockSession(unknownLockSession);
    }

    public OfflineLockSession toOfflineLockSession(UnknownLockSession unknownLockSession) {
        return new OfflineLockSession(unknownLockSession);
    }
}
