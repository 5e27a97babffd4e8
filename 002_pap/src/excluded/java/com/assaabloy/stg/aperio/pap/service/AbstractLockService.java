/*
 * Coordinates one-shot radio sessions with lock devices. Every public operation goes through
 * executeCommand: it opens the radio listener, opens a device session with the currently stored
 * settings, runs one ServiceStep, then detaches and closes the listener. Operations such as
 * switchOnlineOffline and prepareCommands chain several executeCommand calls, each with its own
 * session. prepareCommands shares one CommandResultSet between those calls, so a failed lock
 * update stops the ComHub update. The opener M is shared by all calls, which use it to open and
 * detach sessions and to report open failures. Subclasses supply connection opening, settings
 * application and flushSession.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditTrailLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.Log;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.step.ConnectParams;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.step.StepExecutor;
import com.assaabloy.stg.aperio.pap.service.step.UpdateStep;
import com.assaabloy.stg.aperio.pap.service.step.configcard.ConfigCardActiveTimeStep;
import com.assaabloy.stg.aperio.pap.service.step.energy.EnergyCounterReader;
import com.assaabloy.stg.aperio.pap.service.step.version.FirmwareVersionReader;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpdateCommandFactory;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeStepFactory;
import com.assaabloy.stg.aperio.pap.service.firmware.GetMcuVersions;
import com.assaabloy.stg.aperio.pap.service.firmware.McuVersionRetriever;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock.UpdateRequestedMainApplicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;
import com.assaabloy.stg.aperio.pap.service.details.DetailsReader;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.awt.Window;
import java.util.List;

import org.tinylog.Logger;

/**
 * Abstract service used to orchestrate commands to lock.
 *
 * @param <M> type of {@link SessionOpener}.
 */
public abstract class AbstractLockService<M extends SessionOpener<?>> {

  /**
   * Shared opener passed to every device's openSession and detach call, and told about open
   * failures in queryStatus.
   */
  private final M session;
  /**
   * Builds the firmware-upgrade step that each UpdateStep creates from its device session; the
   * second constructor lets callers replace it.
   */
  private final FirmwareUpgradeStepFactory commandFactory;
  /**
   * Exposed to subclasses directly and also through getExecutionContext.
   */
  protected final DetailsReader executionContext = new DetailsReader();
  /**
   * One reader instance serves every call; retrieveEnergyCounters asks it for a new step each
   * time.
   */
  private final EnergyCounterReader energyCounters = new EnergyCounterReader();

  /**
   * Uses FirmwareUpdateCommandFactory as the upgrade step factory.
   */
  AbstractLockService(M session) {
    this(session, new FirmwareUpdateCommandFactory());
  }

  /**
   * Accepts any FirmwareUpgradeStepFactory, so callers in this package can supply their own
   * factory.
   */
  AbstractLockService(M session, FirmwareUpgradeStepFactory commandFactory) {
    this.session = session;
    this.commandFactory = commandFactory;
  }

  /**
   * Open a connection in the default order.
   *
   * @param port the port
   * @param uiParentCommunication parent window
   * @return radio connection
   */
  public abstract CompositeRadioListener openConnection(String port, Window uiParentCommunication);

  /**
   * Opens a connection to the lock service.
   *
   * @param connectParams the connection parameters.
   * @param uiParentCommunication the parent ui component.
   * @return a new composite radio listener
   */
  public abstract CompositeRadioListener openConnection(ConnectParams connectParams, Window uiParentCommunication);

  /**
   * Open a connection to the radio device.
   *
   * @param listener state listener
   * @param uiParentCommunication parent window
   * @return radio connection
   */
  public abstract CompositeRadioListener openConnection(StateListener listener, Window uiParentCommunication);

  /**
   * Implemented by subclasses to write lock settings, given a firmware upgrade plan and a radio
   * listener the caller already created.
   */
  public abstract void applyLockSettings(Device applyTo, FirmwareUpgradePlan firmwareUpgradePlan, CompositeRadioListener radioListener);

  /**
   * Runs one step in its own session. The listener is opened first and closed in finally, so it
   * closes whether opening the session, the step or the final detach fails. Callers that need
   * several steps, such as switchOnlineOffline, call this repeatedly, so they open and close the
   * listener once per step.
   */
  public <D extends AbstractDeviceSession<?>, R> R executeCommand(ConfigurableDevice<?, D> applyTo,
      CompositeRadioListener radioListener, ServiceStep<D, R> command) {
    radioListener.open();
    try {
      // If opening fails, the opener's error handling has already run and no detach is attempted,
      // since no session exists.
      D deviceSession = queryStatus(applyTo, radioListener);
      R result = executeGuarded(deviceSession, radioListener, command);
      // Reached only on success; on IllegalArgumentException or ServiceException executeGuarded
      // has already detached, so detaching here again is avoided.
      disconnect(deviceSession);
      return result;
    } finally {
      // Runs after the detach on success, so the device is released before the listener closes.
      radioListener.close();
    }
  }

  /**
   * Executes the given update command batch.
   *
   * @param applyTo target device
   * @param updateCommandBatch update command batch
   * @return result set from execution
   */
  public <D extends AbstractDeviceSession<?>> CommandResultSet prepareCommands(Device applyTo,
      UpdateCommandBatch updateCommandBatch, CompositeRadioListener radioListener) {
    // Collects results from both phases; the second phase reads it to decide whether to run.
    CommandResultSet commandResultSet = new CommandResultSet();
    // Lock phase: needs a global command in the batch and a device that ComHubUtils considers
    // configurable.
    boolean hasLockUpdateCommand =
        updateCommandBatch.hasGlobalCommand() && ComHubUtils.isConfigurable(applyTo);
    // ComHub phase: needs a command addressed to this device and a device that has a ComHub.
    boolean hasComHubUpdateCommand =
        updateCommandBatch.hasCommandFor(applyTo) && ComHubUtils.hasComHub(applyTo);

    if (hasLockUpdateCommand) {
      // Raw ConfigurableDevice cast: the session type of the target is not known here, so the
      // generic type checks are bypassed.
      UpdateStep updateStep = createUpdateStep((ConfigurableDevice) applyTo,
          updateCommandBatch, commandResultSet);
      executeCommand((ConfigurableDevice) applyTo, radioListener, updateStep);
    }

    // Skipped when the lock phase recorded any failure. Example: a global change fails on the
    // lock, noFailures() returns false, and the ComHub command is never sent.
    if (hasComHubUpdateCommand && commandResultSet.noFailures()) {
      // The ComHub command runs on the parent device, not on applyTo itself, and in a separate
      // session.
      executeCommand((ConfigurableDevice) applyTo.getParentDevice(), radioListener,
          new StepExecutor(updateCommandBatch, commandResultSet));
    }

    // Returned even when neither phase ran; in that case it is the fresh set created above.
    return commandResultSet;
  }

  private <D extends AbstractDeviceSession<?>> UpdateStep<D> createUpdateStep(
      ConfigurableDevice<?, D> configDevice, UpdateCommandBatch updateCommandBatch,
      CommandResultSet commandResultSet) {
    // The UpdateStep gets an executor for the batch commands plus a function that builds the
    // firmware upgrade step from the opened session. That step is therefore created per session
    // from the factory, the shared opener and the target device.
    return new UpdateStep<>(new StepExecutor<>(updateCommandBatch, commandResultSet), session,
        commandResultSet,
        deviceSession -> commandFactory.createStep(deviceSession, session, configDevice));
  }

  private <D extends AbstractDeviceSession<?>> D queryStatus(ConfigurableDevice<?, D> applyTo,
      CompositeRadioListener radioListener) {
    try {
      // Settings are fetched from ConfigurationStorage on every open rather than kept in this
      // class.
      return applyTo.openSession(session, ConfigurationStorage.getInstance().getCurrentSettings(),
          radioListener);
    } catch (ServiceException fe) {
      // The opener is notified first, then the same exception is rethrown to executeCommand.
      session.handleError(applyTo);
      throw fe;
    }
  }

  private <D extends AbstractDeviceSession<?>, R> R executeGuarded(D deviceSession,
      StateListener radioListener, ServiceStep<D, R> step) {
    try {
      return step.execute(deviceSession, radioListener);
    } catch (RuntimeException | ServiceException fe) {
      // A detach failure here is only logged, so the step's own exception is the one that
      // propagates.
      disconnectQuietly(deviceSession);
      throw fe;
    }
  }

  private void disconnectQuietly(AbstractDeviceSession<?> deviceSession) {
    try {
      disconnect(deviceSession);
    } catch (ServiceException e) {
      Logger.error(e, "Failed to disconnect from " + deviceSession.getDevice());
    }
  }

  private void disconnect(AbstractDeviceSession<?> deviceSession) {
    // The device does the detach, given the opener and the session to end.
    deviceSession.getDevice().detach(session, deviceSession);
  }

  /**
   * Read primary log.
   *
   * @param configurableDevice target
   * @param radioListener listener
   * @return primary log
   */
  public <D extends AbstractDeviceSession<?>> Log readPrimaryLog(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener) {
    // The device supplies its own step for reading the primary log.
    return executeCommand(configurableDevice, radioListener,
        configurableDevice.getPrimaryLogStep());
  }

  /**
   * Read secondary log.
   *
   * @param configurableDevice target
   * @param radioListener listener
   * @return secondary log
   */
  public <D extends AbstractDeviceSession<?>> Log readSecondaryLog(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener) {
    // Same flow as readPrimaryLog, using the device's secondary-log step.
    return executeCommand(configurableDevice, radioListener,
        configurableDevice.getSecondaryLogStep());
  }


  /**
   * Reset lock diagnostic counters.
   *
   * @param configurableDevice configurable device
   * @param radioListener radio listener
   */
  public <D extends AbstractDeviceSession<?>> void resetDiagnosticCounters(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener) {
    executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      Logger.debug(() -> "Resetting diagnostic counters in " + configurableDevice);
      // Counters are cleared through a system reset with the counter-reset command; the step has
      // no result, so it returns null.
      sessionCtx.systemReset(ApCmd.APCMD_RESET_PARAM_COUNTERS);
      return null;
    });
  }

  /**
   * Retrieve audit trail log content.
   *
   * @param configurableDevice the device
   * @param radioListener the listener
   * @return the audit log
   */
  public <L extends CommandContext<?>> AuditTrailLog retrieveAuditLog(
      BaseLock<?, L> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Retrieving audit log from " + configurableDevice);

    // An anonymous step is used so that the credential formatter is looked up when the step runs
    // inside the open session.
    return executeCommand(configurableDevice, radioListener,
        new ServiceStep<L, AuditTrailLog>() {
      private AuditTrailLog createAuditLog(L deviceSession, StateListener radioListener) {
        return deviceSession.readAuditLog(credentialFormatter(), radioListener);
      }

      private CredentialFormatter credentialFormatter() {
        // Installation settings are read from storage each time the step runs.
        InstallationSettings settings = ConfigurationStorage.getInstance().getSettings();
        // An online device gets the online formatter, and an offline device the offline one.
        return ComHubUtils.isOnline(configurableDevice)
            ? settings.getOnlineCredentialFormatter()
            : settings.getOfflineCredentialFormatter();
      }

      @Override
      public AuditTrailLog execute(L sessionCtx, StateListener stateListener) {
        return createAuditLog(sessionCtx, stateListener);
      }
    });
  }

  /**
   * Switch online/offline lock application.
   *
   * @param configurableDevice lock to switch
   * @param radioListener radio listener
   */
  public <L extends CommandContext<?>> Void switchOnlineOffline(BaseLock<?, L> configurableDevice,
      CompositeRadioListener radioListener) {
    SettingsSnapshot adminServiceSettings = UserSettingsStore.getInstance().loadSettings();
    // The target is the opposite of the lock's current mode: an online lock goes to OFFLINE and an
    // offline lock to ONLINE.
    ApCmdAperioMainApplication targetApp = ComHubUtils.isOnline(configurableDevice)
        ? ApCmdAperioMainApplication.OFFLINE
        : ApCmdAperioMainApplication.ONLINE;

    Logger.debug(() -> "Executing online/offline switching of "
        + configurableDevice.getLabel() + " to mode " + targetApp.name());

    // Features are checked only for switchable locks, and only when the stored user settings leave
    // auto-switch on. Each read or disable below opens its own session, so up to three sessions
    // run before the switch itself.
    if (ComHubUtils.isOnlineSwitchable(configurableDevice) && !adminServiceSettings.isAutoSwitchDisabled()) {
      // Reading the enabled-features parameter means only features that are on get disabled.
      ApCmdEnabledApplicationFeatures features = retrieveEnabledFeatures(configurableDevice,
          radioListener);

      if (features.isPrivacyModeEnabled()) {
        disablePrivacyMode(configurableDevice, radioListener);
      }

      if (features.isEscapeAndReturnEnabled()) {
        disableEscapeAndReturn(configurableDevice, radioListener);
      }
    }

    // The switch runs in a final session, after the feature sessions above have closed.
    return executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      // The requested main application is written before any reset or reboot.
      sessionCtx.sendCommand(new UpdateRequestedMainApplicationCommand(targetApp));

      // When going to OFFLINE on a lock whose RF interface version supports switching with
      // reset-to-default, the lock is reset first; going to ONLINE never triggers this reset.
      if (targetApp == ApCmdAperioMainApplication.OFFLINE
          && FirmwareFeature.ONLINE_OFFLINE_SWITCHING_WITH_RESET_TO_DEFAULT
              .isSupported(configurableDevice.getRfIfcVersion())) {
        sessionCtx.reset();
      }

      // Every switch that gets this far ends with a reboot command, in either direction.
      sessionCtx.systemReset(ApCmd.APCMD_RESET_REBOOT);

      // The result type is Void, so null is the only value to return.
      return null;
    });
  }

  /**
   * Retrieve event log content.
   *
   * @param configurableDevice the device
   * @param radioListener the listener
   * @return the event log
   */
  public <D extends AbstractDeviceSession<?>> EventLog retrieveEventLog(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Retrieving event log from " + configurableDevice);

    return executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      // The session builds the event log itself and reports progress to the state listener.
      return sessionCtx.createLog(stateListener);
    });
  }

  /**
   * Retrieve debug logging from lock.
   *
   * @param configurableDevice the device
   * @param radioListener the listener
   * @return the debug log
   */
  public <L extends CommandContext<?>> DeviceDebugLog retrieveDebugLog(
      BaseLock<?, L> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Retrieving debug log from " + configurableDevice);

    return executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      return sessionCtx.readDebugLog(stateListener);
    });
  }

  /**
   * Retrieve all logs from lock.
   *
   * @param configurableDevice the lock
   * @param radioListener the listener
   * @param exportRequest the export request
   * @return the logs
   */
  public <S extends AbstractDeviceSession<?>> Void retrieveAllLogs(
      ConfigurableDevice<?, S> configurableDevice,
      CompositeRadioListener radioListener,
      LogExportRequest exportRequest) {

    Logger.debug(() -> "Retrieving all logs from " + configurableDevice);
    // The device provides the step that gathers all logs for the export request.
    return executeCommand(configurableDevice, radioListener,
        configurableDevice.getAllLogsStep(exportRequest));
  }

  /**
   * Retrieve MCU versions for lock..
   *
   * @param configurableDevice the device
   * @param radioListener the listener
   * @return the MCU information
   */
  public <D extends AbstractDeviceSession<?>> List<McuVersionContainer> retrieveMcuVersions(
      ConfigurableDevice<?, D> configurableDevice,
      List<FwImageInfo> mcuFirmwareSelection,
      CompositeRadioListener radioListener) {

    Logger.debug(() -> "Retrieving Mcus versions from " + configurableDevice);
    // Uses McuVersionRetriever; retrieveMcuVersionsAlternate follows the same flow with
    // GetMcuVersions instead.
    return executeCommand(configurableDevice, radioListener,
            new McuVersionRetriever(mcuFirmwareSelection));
  }

  public <D extends AbstractDeviceSession<?>> List<McuVersionContainer> retrieveMcuVersionsAlternate(
      ConfigurableDevice<?, D> configurableDevice,
      List<FwImageInfo> mcuFirmwareSelection,
      CompositeRadioListener radioListener) {

    Logger.debug(() -> "Retrieving Mcus versions from " + configurableDevice);
    return executeCommand(configurableDevice, radioListener,
            new GetMcuVersions(mcuFirmwareSelection));
  }

  /**
   * Retrieve firmware version.
   *
   * @param configurableDevice the device
   * @param radioListener the listener
   * @param firmwareType the firmware type
   * @return the firmware version
   */
  public <D extends AbstractDeviceSession<?>> VersionPredicate retrieveFirmwareVersion(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener,
      McuFirmwareType firmwareType) {
    Logger.debug(() -> "Retrieving Firmware Version from " + configurableDevice);

    // The reader is built for the one MCU firmware type requested.
    return executeCommand(configurableDevice, radioListener,
        new FirmwareVersionReader(firmwareType));
  }

  /**
   * @param applyTo the configurable device to reset to default state
   */
  public void resetToDefault(ComHub applyTo, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Executing reset to default in " + applyTo);
    // The device reset runs first; if it throws, the stored settings stay unchanged because the
    // next line is not reached.
    resetToDefaultState(applyTo, radioListener);

    // Clears the stored settings for this ComHub, looked up by its configuration id.
    ConfigurationStorage.getInstance().resetSettings(applyTo.getConfig().getId());
  }

  public <D extends AbstractDeviceSession<?>> EnergyCounters retrieveEnergyCounters(
      ConfigurableDevice<?, D> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Retrieve Energy Counters from lock");

    // Each call uses a new step from the shared reader.
    return executeCommand(configurableDevice, radioListener, energyCounters.createStep());
  }

  private void resetToDefaultState(ComHub applyTo, CompositeRadioListener radioListener) {
    executeCommand(applyTo, radioListener, (deviceSession, stateListener) -> {
      deviceSession.reset();
      return null;
    });
    // The subclass hook runs only after the device reset succeeded; an exception from
    // executeCommand skips it.
    this.flushSession();
  }

  public <L extends CommandContext<?>> Void setConfigCardActiveTime(BaseLock<?, L> configurableDevice,
      CompositeRadioListener radioListener, ApCmdU32 time) {
    Logger.debug(() -> "Send config card active time set " + configurableDevice);
    // Sends the given time value through ConfigCardActiveTimeStep in one session.
    return executeCommand(configurableDevice, radioListener,
        new ConfigCardActiveTimeStep(time));
  }

  /**
   * Subclass hook called by resetToDefaultState after a successful device reset.
   */
  abstract void flushSession();

  /**
   * Package-private accessors for the opener, the upgrade step factory and the details reader.
   */
  M getSession() {
    return session;
  }

  FirmwareUpgradeStepFactory getCommandFactory() {
    return commandFactory;
  }

  DetailsReader getExecutionContext() {
    return executionContext;
  }

  private <L extends CommandContext<?>> void disablePrivacyMode(
      BaseLock<?, L> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Disable Privacy Mode");
    executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      // Privacy mode is turned off with a single update command in its own session.
      sessionCtx.sendCommand(new UpdatePrivacyModeCommand(ApCmdConfPrivacyMode.DISABLED));
      return null;
    });
  }

  private <L extends CommandContext<?>> void disableEscapeAndReturn(
      BaseLock<?, L> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Disable Escape And Return");
    executeCommand(configurableDevice, radioListener, (sessionCtx, stateListener) -> {
      // Escape and return is turned off by sending its disabled configuration.
      sessionCtx.sendCommand(new UpdateEscapeAndReturnCommand(ApCmdConfEscapeReturn.disabled()));
      return null;
    });
  }

  private <L extends CommandContext<?>> ApCmdEnabledApplicationFeatures retrieveEnabledFeatures(
      BaseLock<?, L> configurableDevice, CompositeRadioListener radioListener) {
    Logger.debug(() -> "Retrieve Enabled Application Features");
    // The enabled-features parameter is read and wrapped so switchOnlineOffline can test the
    // privacy-mode and escape-and-return flags.
    return executeCommand(configurableDevice, radioListener,
        (sessionCtx, stateListener) -> new ApCmdEnabledApplicationFeatures(
            sessionCtx.readParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)));
  }
}
