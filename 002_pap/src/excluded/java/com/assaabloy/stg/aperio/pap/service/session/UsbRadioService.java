/*
 * Opens device sessions over the USB radio and hands hub and lock preparation to one
 * UsbComHubConnection built on the same connector. Unknown locks and normal release are refused
 * with IllegalStateException. Forced release and error handling instead unpair the device's hub
 * through that connection. After a firmware upgrade it waits for the device to answer again, then
 * reconnects.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.gui.view.main.UsbRadioConnector;
import com.assaabloy.stg.aperio.pap.service.mutualauth.state.SessionNegotiator;

import org.tinylog.Logger;

public class UsbRadioService extends SessionOpener<UsbRadioConnector> {
  /**
   * Second timeout passed to SessionOpener, next to the negotiator's default.
   */
  private static final Duration TIMEOUT = Duration.of(10.0);
  private static final String UNKNOWN_LOCK_MESSAGE = "The USB radio can not be used for communication with unknown locks";
  private final UsbComHubConnection handler;

  public UsbRadioService() {
    super(new UsbRadioConnector(), SessionNegotiator.DEFAULT_TIMEOUT, TIMEOUT);
    // Built after super so it can use the connector that SessionOpener now holds.
    handler = new UsbComHubConnection(getConnector());
  }

  @Override
  void prepareMainApplication(final UnknownLock device) {
    throw new IllegalStateException(UNKNOWN_LOCK_MESSAGE);
  }

  @Override
  void prepareLock(final ComHub connector, final CompositeRadioListener listener) {
    handler.prepareLock(connector, listener);
  }

  @Override
  void prepareStatus(final OnlineLock lock) {
    // Status reads prepare the lock's hub, not the lock itself.
    prepareCommHub(lock.getComHub());
  }

  @Override
  Duration timeoutFor(final OnlineLock device) {
    // Each lock waits as long as its hub's lock access decision timeout.
    return device.getComHub().getLockAccessDecisionTimeOut().toDuration();
  }

  @Override
  void prepareCommHub(final CommunicationHub hub) {
    handler.prepareCommHub(hub);
  }

  @Override
  public void release(final AbstractDeviceSession<?> session) {
    throw new IllegalStateException(UNKNOWN_LOCK_MESSAGE);
  }

  @Override
  public void forceRelease(final AbstractDeviceSession<?> session) {
    // The parent release runs first; the hub is unpaired afterwards.
    super.forceRelease(session);
    isLegacyFirmware((Device) session.getDevice());
  }

  private void isLegacyFirmware(final Device device) {
    handler.unpair(device.getHub());
  }

  @Override
  public void handleError(final Device device) {
    // Unpairing while handling an error must not hide the first error, so a ServiceException is
    // only logged.
    try {
      isLegacyFirmware(device);
    }
    catch (final ServiceException e) {
      Logger.warn(e, "Failed to unpair the connection device.");
    }
  }

  @Override public void restartAfterUpgrade(final AbstractDeviceSession<?> session, final McuFirmwareType firmwareType) {
    // Reads a parameter, bounded by the firmware type's restart timeout and tied to the given
    // error message key, before reconnecting the session.
    session.readParamOrReport(firmwareType.getRestartTimeout(), "service-exception.waiting.for.device.reset.after.firmware-upgrade");
    session.connect();
  }

  public UsbComHubConnection getHandler() {
    return handler;
  }
}
