/*
 * Stands in for a hub session in demo mode by replacing hub I/O with in-memory answers. readParam
 * serves a fixed table of seven parameter values, encoded as if they came from the device. Writes
 * go to DemoStore instead of the radio, and firmware versions also come from DemoStore. Pairing,
 * reset and security-mode calls do nothing. The constructor fills the table once, after the parent
 * session is built.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.error.device.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;

import java.util.HashMap;
import java.util.Map;

import org.tinylog.Logger;

public class DemoComHubService extends ComHubService {
  /**
   * Fixed answers for readParam, keyed by parameter id; nothing writes to it after initDemoValues.
   */
  private final Map<ParamIdType, ApCmdDataType> demoValues = new HashMap<>();

  public DemoComHubService(final AperioClient mediator, final CommunicationHub hub, final SecurityKeys securityKeys, final Duration sessionTimeout, final Duration serviceToolTime) {
    super(mediator, hub, securityKeys, sessionTimeout, serviceToolTime);
    initDemoValues();
  }

  private void initDemoValues() {
    demoValues.put(ParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf.DEFAULT_INTERVAL);
    demoValues.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, ApCmdEacAddressingMode.DEFAULT);
    // The DIP switch value and the EAC address both use the U8 value 1 here.
    demoValues.put(ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE, new ApCmdDipSwitchValue(new ApCmdU8(1)));
    demoValues.put(ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut.DEFAULT);
    demoValues.put(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen.DISABLED);
    demoValues.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, new ComHubEacAddress(new ApCmdU8(1)));
    demoValues.put(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT);
  }

  @Override
  public CommandResult createUpdateCommand(final UpdateCommand command) {
    // Unlike the parent, a command that does not apply is skipped but still reported as success.
    if (command.isApplicableTo(getDevice())) {
      command.runOnLock(this);
    }

    return CommandResult.success(command);
  }

  @Override
  public void setParam(final ParamIdType paramId, final ApCmdDataType setting) {
    Logger.trace(() -> "Updating " + paramId + " to " + setting + " in " + getDevice());
    // Stored in DemoStore, not in demoValues, so readParam keeps returning the initial table
    // values.
    DemoStore.store(paramId, setting, getDevice());
  }

  @Override
  public void setParamWithTrace(final ParamIdType paramId, final ApCmdDataType value) {
    Logger.trace(() -> "Updating " + paramId + " in " + getDevice());
    DemoStore.store(paramId, value, getDevice());
  }

  /**
   * Accepted and ignored, so a demo session never changes the security mode.
   */
  @Override
  public void setSecurityMode(final ApCmdSecurityModeRec mode) { }

  @Override
  public ApCmdPhyLoc getPhysicalLocation() {
    return new ApCmdPhyLoc("Demo Location");
  }

  /**
   * Reset is ignored; no device restarts in demo mode.
   */
  @Override
  public void systemReset(final ApCmd command) { }

  @Override
  public ReadAperioCommand readParam(final ParamIdType id) {
    if (demoValues.containsKey(id)) {
      // Encodes the stored value and wraps its bytes in a Payload, so callers decode it exactly
      // like a device reply.
      return new ReadAperioCommand(new Payload(demoValues.get(id).encode().getBytes()));
    }
    else {
      // Any parameter outside the table, such as the associated-device count, fails with a
      // CommandException tagged DEMO MODE.
      throw new CommandException("DEMO MODE", getDevice());
    }
  }

  @Override
  public EventLog createLog(final StateListener progressObserver) {
    // Builds the log through EventLog.createForDevice and ignores the progress observer.
    return EventLog.createForDevice(getDevice());
  }

  /**
   * Pairing mode changes and the lock read are no-ops, so a demo hub keeps whatever locks it
   * already has.
   */
  @Override
  public void shouldReadRfifVersion() { }

  @Override
  public void disablePairingMode() { }

  @Override
  public void readRfifVersion() { }

  /**
   * Versions come from DemoStore, so firmware checks such as GetMcuVersions compare images against
   * demo values.
   */
  @Override
  public VersionPredicate getFirmwareVersion(final McuFirmwareType type) {
    return DemoStore.firmwareVersion(type);
  }

  @Override
  public VersionPredicate getExtendedSioAssemblyVersion() {
    return DemoStore.extendedSioAssemblyVersion();
  }
}
