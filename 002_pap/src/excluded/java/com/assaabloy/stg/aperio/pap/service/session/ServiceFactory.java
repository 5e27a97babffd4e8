/*
 * Builds session variants. wrapPairing wraps a legacy hub's session in LegacyComHubService and
 * returns other hub sessions unchanged. The other two methods build a pairing or BLE session from
 * a main-application session and its device's MAC address.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.util.ComHubUtils;

public class ServiceFactory {
  public ComHubService wrapPairing(final ComHubService comHubService) {
    if (ComHubUtils.isLegacyHub(comHubService.getDevice())) {
      return new LegacyComHubService(comHubService);
    }
    return comHubService;
  }

  public PairingSession createPairing(final MainApplicationSession session) {
    return new PairingSession(session, session.getDevice().getMacAddress());
  }

  public BleSession createUnpairing(final MainApplicationSession session) {
    return new BleSession(session, session.getDevice().getMacAddress());
  }
}
