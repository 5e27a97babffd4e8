/*
 * Session for a communication hub that reads, unpairs and rates the locks attached to it.
 * readRfifVersion is the main read path. It stores channel info and, on RFIF firmware, the
 * associated-device count on the hub. It then reads the paired locks either from chained ADL pages
 * or from per-device-number parameters, copies the hub's security and radio settings onto each
 * lock, stores the locks on the hub and fetches their connection quality. unpairLock removes a
 * lock on the device first, then from the hub model.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConnQualityData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConnQualityGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlClearEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdNullCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tinylog.Logger;

public class ComHubService extends AbstractDeviceSession<CommunicationHub> {
  /**
   * Highest index asked for quality data, so one read sends at most 64 requests, for indexes 0 to
   * 63.
   */
  private static final int MAX_QUALITY_INDEX = 63;

  public ComHubService(final AperioClient mediator, final CommunicationHub hub, final SecurityKeys securityKeys, final Duration sessionTimeout, final Duration serviceToolTime) {
    super(mediator, hub, securityKeys, sessionTimeout, serviceToolTime);
  }

  @Override
  void doConnect(final CompositeRadioListener progressObserver) {
    // Connects as a COMHUB without progress callbacks; the fallback condition passed in is true
    // only while the hub's security settings are disabled.
    startSessionWithFallback(DeviceType.COMHUB, RadioListenerAdapter.NOOP, () -> !getDevice().getSecuritySettings().isEnabled());
  }

  public void pairLock(final CommunicationHub lock) {
    setConnection(lock);
  }

  public void shouldReadRfifVersion() {
    Logger.debug(() -> "Enabling pairing mode in " + getDevice());
    // Sends the set-pairing-active message with an empty credential payload.
    sendAndReceive2(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_ACTIVE, ApCmdNullCredentialData.EMPTY);
  }

  public void disablePairingMode() {
    Logger.debug(() -> "Disabling pairing mode in " + getDevice());
    sendAndReceive2(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_INACTIVE);
  }

  public void readRfifVersion() {
    final CommunicationHub hub = getDevice();

    hub.setChannel(getDeviceInfo());
    // Runs before supportedLockCount is read, so on RFIF firmware the hub already holds the
    // freshly read associated-device count.
    waitForSessionTimeout();

    final int supportedLockCount = hub.supportedLockCount();
    // Firmware with the ADL-for-RS485 feature is read page by page; other firmware is read one
    // device number at a time.
    final List<OnlineLock> pairedLocks = usesAdl() ? readAdlDevices(hub.getHardwareInfo().getModel()) : readAssociatedDevices();

    // On RFIF firmware, too few locks is an error: a supported count of 4 with 3 locks read throws
    // IllegalStateException, and nothing is paired on the hub.
    if (hub.getFirmwareVersions().contains(FirmwareVersion.APCMD_VERSION_GLU_RFIF_VER) && pairedLocks.size() < supportedLockCount) {
      throw new IllegalStateException(buildPairedCountError(supportedLockCount, pairedLocks, hub));
    }

    for (final OnlineLock lock : pairedLocks) {
      lock.setSecuritySettings(hub.getSecuritySettings());
      lock.setRadioSettings(hub.getRadioSettings());
    }
    hub.pairLocks(pairedLocks);

    // Must follow pairLocks, because the quality read looks up the hub's paired locks.
    readConnectionQuality();
  }

  private static String buildPairedCountError(final int supportedLockCount, final List<OnlineLock> pairedLocks, final CommunicationHub hub) {
    return "Should be " + supportedLockCount + " locks paired to " + hub + ", but received " + pairedLocks.size() + " " + pairedLocks;
  }

  /**
   * Reads the parameter for each device number in order and skips entries not marked associated.
   * It stops as soon as supportedLockCount locks are found, so later device numbers are not
   * queried.
   */
  private List<OnlineLock> readAssociatedDevices() {
    final int supportedLockCount = getDevice().supportedLockCount();
    final List<OnlineLock> pairedLocks = new ArrayList<>();

    for (final DeviceNumber deviceNumber : DeviceNumber.all()) {
      Logger.debug(() -> "Retrieving: " + deviceNumber);
      final ApCmdAssociatedDeviceInfo apCmdAssociatedDeviceInfo = new ApCmdAssociatedDeviceInfo(readParam(deviceNumber.getParamId()), getDevice().getFirmwareVersions());
      Logger.trace(() -> "Found device: " + apCmdAssociatedDeviceInfo);

      if (!apCmdAssociatedDeviceInfo.isAssociated()) {
        continue;
      }

      final OnlineLock onlineLock = OnlineLock.fromAssociatedDevice(apCmdAssociatedDeviceInfo, deviceNumber);
      pairedLocks.add(onlineLock);
      if (pairedLocks.size() == supportedLockCount) {
        break;
      }
    }

    return pairedLocks;
  }

  boolean usesAdl() {
    return FirmwareFeature.ADL_FOR_RS485.isSupported(getDevice().getFirmwareVersions());
  }

  private List<OnlineLock> readAdlDevices(final HubModel addressingMode) {
    final List<OnlineLock> pairedLocks = new ArrayList<>();

    // Follow the page chain until the next index is 255
    for (int i = 0; i != 255; ) {
      final ApCmdAdlResponse response = readAdlPage(i);
      // Entries are appended in page order; a page without entries adds nothing but still supplies
      // the next index.
      pairedLocks.addAll(toLocks(response.getEntries(), addressingMode));
      i = response.getHeader().getNextIndex();
    }
    return pairedLocks;
  }

  /**
   * Sends one ADL_GET for the given page and decodes the reply, whose header carries the next page
   * index.
   */
  private ApCmdAdlResponse readAdlPage(final int pageIndex) {
    return new ApCmdAdlResponse(
        sendAndReceive2(ApCmdMsgId.APCMD_MSGID_ADL_GET, new ApCmdAdlGet(pageIndex)));
  }

  private Collection<OnlineLock> toLocks(final Iterable<ApCmdAdlEntry> adlEntries, final HubModel addressingMode) {
    final Collection<OnlineLock> pairedLocks = new ArrayList<>();
    for (final ApCmdAdlEntry adlEntry : adlEntries) {
      pairedLocks.add(OnlineLock.fromAdlEntry(adlEntry, addressingMode));
    }
    return pairedLocks;
  }

  void waitForSessionTimeout() {
    // Only RFIF firmware reports the permanently associated count; other firmware has a
    // fixed count.
    if (getDevice().getFirmwareVersions().contains(FirmwareVersion.APCMD_VERSION_GLU_RFIF_VER)) {
      Logger.debug(() -> "Retrieving the number of devices that are paired to " + getDevice());
      // Reads the parameter as one unsigned byte and stores it on the hub through setRfIfcVersion.
      getDevice().setRfIfcVersion(readParam(ParamId.APCMD_PARAMID_CONF_EAC_NO_PERMANENTLY_ASSOCIATED_DEVICES).readU8());
    }
  }

  public void unpairLock(final OnlineLock lock) {
    // Throws IllegalArgumentException if the lock is not on this hub, before any message is sent.
    Validate.isTrue(getDevice().containsLock(lock), lock + " is not paired with " + getDevice());

    Logger.debug(() -> "Unpairing " + lock + " from " + getDevice());

    // The device is updated before the hub model, so a failed device call leaves the model
    // unchanged.
    removeLockFromAdl(lock);
    getDevice().unpairLock(lock);
    waitForSessionTimeout();
  }

  private void removeLockFromAdl(final OnlineLock lock) {
    if (usesAdl()) {
      clearAdlEntry(lock);
    }
    else {
      // Without ADL, the lock's device-number parameter is overwritten with an empty
      // associated-device record.
      setParam(lock.getDeviceNumber().getParamId(), ApCmdAssociatedDeviceInfo.EMPTY);
    }
  }

  private void clearAdlEntry(final Device device) {
    sendAndReceive2(ApCmdMsgId.APCMD_MSGID_ADL_CLEAR_ENTRY, new ApCmdAdlClearEntry(device.getAddress()));
  }

  @Override
  public CommandResult createUpdateCommand(final UpdateCommand command) {
    // Commands that do not apply to this hub are not run and are reported as unknown.
    if (command.isApplicableTo(getDevice())) {
      command.runOnLock(this);
      return CommandResult.success(command);
    }
    else {
      return CommandResult.unknownCommand(command);
    }
  }

  public void readConnectionQuality() {
    // Only this hub model is asked for quality data; locks on other models are not touched.
    if (getDevice().isModel(HubModel.APERIO_HUB_V3N)) {
      int count = 0;
      final Map<ApCmdBleMacAddress, OnlineLock> locksByMac = mapLocksByMac();
      // Stops when every paired lock has been matched or the index passes 63. For example, two
      // locks found at indexes 0 and 5 need six requests, while a lock that never appears lets the
      // loop run all 64.
      for (int index = 0; count < getDevice().getPairedLocks().size() && index <= MAX_QUALITY_INDEX; index++) {
        final ApCmdConnQualityData connQualityData = new ApCmdConnQualityData(
            sendAndReceive2(ApCmdMsgId.APCMD_MSGID_GET_CONN_QUALITY_DATA, new ApCmdConnQualityGet(index)));
        // Replies whose MAC address matches no paired lock are ignored and do not advance count.
        if (locksByMac.containsKey(connQualityData.getMacAddress())) {
          locksByMac.get(connQualityData.getMacAddress()).setConnQuality(connQualityData);
          count++;
        }
      }
    }
  }

  /**
   * If two paired locks share a MAC address, the later one replaces the earlier in the map.
   */
  private Map<ApCmdBleMacAddress, OnlineLock> mapLocksByMac() {
    final Map<ApCmdBleMacAddress, OnlineLock> result = new HashMap<>();
    final List<OnlineLock> locks = getDevice().getPairedLocks();
    for (final OnlineLock lock : locks) {
      result.put(lock.getMacAddress(), lock);
    }
    return result;
  }
}
