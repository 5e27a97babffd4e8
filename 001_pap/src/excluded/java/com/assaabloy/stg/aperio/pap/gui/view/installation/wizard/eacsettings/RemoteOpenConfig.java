/*
 * Remote-unlock setting fixed at construction in one of two modes: remote open, with the TTL
 * forced to DISABLED, or TTL, which keeps the given remote open. fromConfiguration chooses the
 * mode from a hub, and getValuePairs emits the message that mode needs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import java.util.ArrayList;
import java.util.List;

public final class RemoteOpenConfig extends RemoteUnlockSetting {
  private static final long serialVersionUID = 1L;
  private final boolean usesRemoteOpen;

  private RemoteOpenConfig(ApCmdRemoteOpen remoteOpen) {
    super(remoteOpen, ApCmdParamIdRemoteUnlockTimeToLive.DISABLED);
    usesRemoteOpen = true;
  }

  private RemoteOpenConfig(ApCmdParamIdRemoteUnlockTimeToLive ttl, ApCmdRemoteOpen remoteOpen) {
    super(remoteOpen, ttl);
    usesRemoteOpen = false;
  }

  /**
   * A Wiegand-capable hub always gets remote-open mode. Otherwise an enabled TTL selects TTL mode,
   * and a hub with neither makes this throw the error from ErrorFactory.
   */
  public static RemoteOpenConfig fromConfiguration(ComHub lock) {
    if (lock.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
      return fromRemoteOpen(lock.getRemoteOpen());
    } else if (!lock.getRemoteUnlockTimeToLive().isDisabled()) {
      return fromTtlAndRemoteOpen(lock.getRemoteUnlockTimeToLive(), lock.getRemoteOpen());
    }
    throw ErrorFactory.create("Configuration must support at-least either remoteOpen or remoteUnlockTtl");
  }

  public static RemoteOpenConfig fromRemoteOpen(ApCmdRemoteOpen remoteOpen) {
    return new RemoteOpenConfig(remoteOpen);
  }

  public static RemoteOpenConfig fromTtlAndRemoteOpen(ApCmdParamIdRemoteUnlockTimeToLive ttl, ApCmdRemoteOpen remoteOpen) {
    return new RemoteOpenConfig(ttl, remoteOpen);
  }

  @Override
  public List<ValuePair> getValuePairs() {
    var messages = new ArrayList<ValuePair>();

    // Remote-open mode yields exactly the inherited getMessage() pair. TTL mode yields one TTL
    // pair, or an empty list when needsCommand is false.
    if (this.usesRemoteOpen) {
      messages.add(getMessage());
    } else {
      if (needsCommand()) {
        messages.add(ValuePairFactory.fromFirst(getTtl()));
      }
    }

    return messages;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  /**
   * True only in TTL mode with an active TTL that is not disabled.
   */
  public boolean needsCommand() {
    return !isRemoteOpen() && !getActiveTtl().isDisabled();
  }

  public boolean isRemoteOpen() {
    return this.usesRemoteOpen;
  }
}
