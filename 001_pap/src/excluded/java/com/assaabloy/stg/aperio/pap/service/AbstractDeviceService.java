/*
 * Runs device commands over a radio listener hub, each inside its own session on the device. Every
 * public operation goes through executeCommand: it connects the hub, opens a session on the target
 * device using the shared connection object `device` and the stored security keys, runs one
 * CommandStep, closes the session, and releases the hub in a finally block. When the step throws,
 * cleanup runs first and the original exception propagates. Subclasses supply the connect
 * variants, applyTo and the resetState hook. Firmware and secure-element updates are built into a
 * shared CommandResultList, with the upgrade steps created on demand by the
 * FirmwareUpgradeFactory.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounterState;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock.UpdateRequestedMainApplicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;
import com.assaabloy.stg.aperio.pap.service.operation.config.ConfigCardActiveTimeCommand;
import com.assaabloy.stg.aperio.pap.service.operation.energy.EnergyCounterReader;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareVersionQuery;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradeFactory;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.McuVersionCollector;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.SingleMcuVersionReader;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeStepFactory;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.operation.FirmwareUpgradeOperation;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.retrieval.RetrievalExecutor;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import java.awt.Window;
import java.util.Collection;
import java.util.List;

import org.tinylog.Logger;

/**
 * Responsible for fetching information from devices
 *
 * @param <M> method of connection
 */
public abstract class AbstractDeviceService<M extends AbstractSession<?>> {

    /**
     * Builds the firmware upgrade steps from an upgrade plan, the shared connection object and the
     * target device. The one-argument constructor uses UpgradeStepFactory.
     */
    private final FirmwareUpgradeFactory connector;
    /**
     * Created once per service and handed to package code through getExecutor.
     */
    protected final RetrievalExecutor executor = new RetrievalExecutor();
    /**
     * Creates the step that retrieveEnergyCounters runs.
     */
    private final EnergyCounterReader energyCounters = new EnergyCounterReader();
    /**
     * Shared connection object of type M. It is passed to every createSession, prepareSession and
     * disconnect call, and to the firmware upgrade steps.
     */
    private final M device;

    AbstractDeviceService(final M device) {
        this(device, new UpgradeStepFactory());
    }

    AbstractDeviceService(final M device, final FirmwareUpgradeFactory connector) {
        this.device = device;
        this.connector = connector;
    }

    public abstract ListenerProxy connect(String baseHubId, Window mainApplicationWindow);

    public abstract ListenerProxy connect(ComHubSelector comHubSelector, Window mainApplicationWindow);

    public abstract ListenerProxy connect(CommandChannel commandChannel, Window mainApplicationWindow);

    public abstract void applyTo(DeviceInfo deviceInfo, FirmwareUpgradePlan upgradePlan,
        ListenerProxy radioListenerHub);

    /**
     * The hub stays connected for the whole call, so the session and the step both use it. If
     * openSession throws, no step runs. The session is closed through disconnect only on success;
     * a failing step is cleaned up in runWithRecovery. The generic R is whatever the step returns,
     * so Void steps yield null.
     */
    public <D extends DeviceSession<?>, R> R executeCommand(final AbstractDevice<?, D> abstractDevice,
        final ListenerProxy radioListenerHub, final CommandStep<D, R> step) {
        // Connects before the session is created because createSession receives the hub.
        radioListenerHub.connect();
        try {
            final D deviceSession = openSession(abstractDevice, radioListenerHub);
            final R result = runWithRecovery(deviceSession, radioListenerHub, step);
            // the session is only closed here when the step succeeded; failures are handled in runWithRecovery
            disconnect(deviceSession);
            return result;
        } finally {
            // Runs on every path, including when openSession, the step or the final disconnect
            // throws.
            radioListenerHub.disconnect();
        }
    }

    /**
     * Collects the results of both update phases in one list. The MCU phase runs only for a Lock
     * whose update has an MCU part. The SE phase runs only for a ComHub for which isSeUpdateFor
     * holds. For example, a Lock with an MCU update and no SE update runs just the firmware
     * operation. Each phase opens its own session through executeCommand.
     */
    public <D extends DeviceSession<?>> CommandResultList buildCommands(DeviceInfo deviceInfo,
        final DeviceUpdate deviceUpdate, ListenerProxy radioListenerHub) {
        final CommandResultList resultList = new CommandResultList();

        final boolean mcuUpdate = deviceUpdate.isMcuUpdate() && deviceInfo instanceof Lock;
        final boolean seUpdate = deviceUpdate.isSeUpdateFor(deviceInfo) && deviceInfo instanceof ComHub;

        if (mcuUpdate) {
            final FirmwareUpgradeOperation<D> commandOperation =
                wrapCommand((AbstractDevice<?, D>) deviceInfo, deviceUpdate, resultList);
            executeCommand((AbstractDevice<?, D>) deviceInfo, radioListenerHub, commandOperation);
        }

        // The SE phase runs on a snapshot of deviceInfo rather than on deviceInfo itself. It is
        // skipped when an earlier phase recorded a failure in the shared list.
        if (seUpdate && resultList.hasNoFailures()) {
            executeCommand((AbstractDevice<?, D>) deviceInfo.snapshot(), radioListenerHub,
                new UpdateDeviceOperation<>(deviceUpdate, resultList));
        }

        return resultList;
    }

    /**
     * Wraps the plain update operation in a FirmwareUpgradeOperation that shares the same result
     * list. The lambda defers building the upgrade steps until the operation supplies a plan, and
     * it binds the shared connection object and this target device.
     */
    private <D extends DeviceSession<?>> FirmwareUpgradeOperation<D> wrapCommand(
        final AbstractDevice<?, D> abstractDevice, final DeviceUpdate deviceUpdate,
        final CommandResultList resultList) {
        return new FirmwareUpgradeOperation<>(new UpdateDeviceOperation<>(deviceUpdate, resultList),
            device, resultList, upgradePlan -> connector.create(upgradePlan, device, abstractDevice));
    }

    /**
     * If session creation fails with a ServiceException, the device is prepared for a later
     * session before the exception is rethrown unchanged.
     */
    private <D extends DeviceSession<?>> D openSession(final AbstractDevice<?, D> abstractDevice,
        final ListenerProxy radioListenerHub) {
        try {
            // Security keys are loaded from ConfigurationStorage on every session open, not cached
            // in the service.
            return abstractDevice.createSession(device, ConfigurationStorage.getInstance().loadSecurityKeys(),
                radioListenerHub);
        } catch (ServiceException e) {
            device.prepareSession(abstractDevice);
            throw e;
        }
    }

    /**
     * Any runtime exception or ServiceException triggers the cleanup disconnect before it
     * propagates; the hub is still released by executeCommand.
     */
    private <D extends DeviceSession<?>, R> R runWithRecovery(final D session,
        final ComHubSelector comHubSelector,
        final CommandStep<D, R> step) {
        try {
            // The hub is passed on as the ComHubSelector that the step may use for further radio
            // traffic.
            return step.execute(session, comHubSelector);
        } catch (RuntimeException | ServiceException e) {
            // This cleanup swallows its own errors, so the exception that propagates is always the
            // step's original one.
            disconnectIfConnected(session);
            throw e;
        }
    }

    /**
     * Skips the disconnect when the session no longer looks valid, for example after the device
     * rebooted. A ServiceException from the disconnect is logged and not rethrown, so it cannot
     * hide the failure that triggered the cleanup.
     */
    private void disconnectIfConnected(final DeviceSession<?> session) {
        if (!isConnected(session)) {
            Logger.debug(() -> "Device " + session.getDevice() + " already disconnected, skipping graceful disconnect");
            return;
        }

        try {
            disconnect(session);
        } catch (ServiceException e) {
            Logger.error(e, "Failed to disconnect from " + session.getDevice());
        }
    }

    /**
     * Validity comes from the session's connection. Any exception while checking counts as
     * disconnected, so an uncertain state makes the cleanup skip the disconnect rather than fail.
     */
    private boolean isConnected(final DeviceSession<?> session) {
        try {
            final boolean isConnected = session.getConnection().isValid();
            if (!isConnected) {
                Logger.debug(() -> "Security session is no longer valid for " + session.getDevice()
                           + ", device likely disconnected (e.g., rebooting after firmware upgrade)");
            }
            return isConnected;
        } catch (Exception e) {
            Logger.debug(e, "Could not determine connection state for " + session.getDevice()
                       + ", assuming disconnected");
            return false;
        }
    }

    /**
     * Asks the session's device to end the session, passing the shared connection object.
     */
    private void disconnect(DeviceSession<?> session) {
        session.getDevice().disconnect(device, session);
    }

    /**
     * The device itself provides the step through getCommandService. retrieveSecondaryLog below
     * does the same with getCloseService.
     */
    public <D extends DeviceSession<?>> DiagnosticsLog retrieveLog(
        final AbstractDevice<?, D> abstractDevice, ListenerProxy radioListenerHub) {
        return executeCommand(abstractDevice, radioListenerHub, abstractDevice.getCommandService());
    }

    public <D extends DeviceSession<?>> DiagnosticsLog retrieveSecondaryLog(
        final AbstractDevice<?, D> abstractDevice, ListenerProxy radioListenerHub) {
        return executeCommand(abstractDevice, radioListenerHub, abstractDevice.getCloseService());
    }

    /**
     * The step returns null, and the caller gets nothing back.
     */
    public <D extends DeviceSession<?>> void resetDiagnosticCounters(
        final AbstractDevice<?, D> abstractDevice, ListenerProxy radioListenerHub) {
        executeCommand(abstractDevice, radioListenerHub, (session, comHubSelector) -> {
            Logger.debug(() -> "Resetting diagnostic counters in " + abstractDevice);
            session.resetSystem(ApCmdReset.APCMD_RESET_PARAM_COUNTERS);
            return null;
        });
    }

    /**
     * The parameter named device shadows the field. Inside the anonymous step, device is the
     * target lock, not the shared connection object.
     */
    public <L extends LockSession<?>> AuditLog retrieveAuditLog(
        final ExtendedDevice<?, L> device, ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieving audit log from " + device);
        return executeCommand(device, radioListenerHub, new CommandStep<L, AuditLog>() {
            @Override
            public AuditLog execute(L session, ComHubSelector comHubSelector) {
                return session.createLog(getFormatter(), comHubSelector);
            }

            private CredentialFormatter getFormatter() {
                // The formatter is chosen when the step runs, from the current installation
                // settings: an OfflineLock gets the offline formatter and any other device gets
                // the online one.
                final InstallationSettings settings = ConfigurationStorage.getInstance().getInstallationSettings();
                if (device instanceof OfflineLock) {
                    return settings.getOfflineFormatter();
                }
                return settings.getOnlineFormatter();
            }
        });
    }

    /**
     * Switches to the opposite mode: an OfflineLock is sent ONLINE, and anything else is sent
     * OFFLINE. Up to four separate sessions may run, each with its own hub connect and disconnect:
     * a feature read, the optional privacy-mode and escape-and-return disables, and the final
     * switch. The method always returns null.
     */
    public <L extends LockSession<?>> Void switchOnlineOfflineMode(
        final ExtendedDevice<?, L> extendedDevice, ListenerProxy radioListenerHub) {

        final Session session = UserSettingsStore.getInstance().getUserSettings();
        final ApCmdAperioMainApplication apCmdAperioMainApplication = extendedDevice instanceof OfflineLock
            ? ApCmdAperioMainApplication.ONLINE : ApCmdAperioMainApplication.OFFLINE;
        Logger.debug(() -> "Executing online/offline switching of " + extendedDevice.getFirmwareName()
                           + " to mode " + apCmdAperioMainApplication.name());

        // The preparatory reads and disables happen only for an OnlineLock and only when the user
        // settings are not read-only. Otherwise the switch is sent directly.
        if (extendedDevice instanceof OnlineLock && !session.isReadOnly()) {
            final ApCmdEnabledApplicationFeatures readFeatures = readEnabledFeatures(extendedDevice, radioListenerHub);
            if (readFeatures.isPrivacyMode()) {
                disablePrivacyMode(extendedDevice, radioListenerHub);
            }
            if (readFeatures.isEscapeReturnEnabled()) {
                disableEscapeAndReturn(extendedDevice, radioListenerHub);
            }
        }

        return executeCommand(extendedDevice, radioListenerHub, new CommandStep<L, Void>() {
            @Override
            public Void execute(L session, ComHubSelector comHubSelector) {
                session.buildUpdateCommand(new UpdateRequestedMainApplicationCommand(apCmdAperioMainApplication));
                // The RF interface version is flagged for retrieval only when switching to OFFLINE
                // on a device whose RF interface version supports switching with reset to default.
                if (apCmdAperioMainApplication == ApCmdAperioMainApplication.OFFLINE &&
                    AperioFeature.ONLINE_OFFLINE_SWITCHING_WITH_RESET_TO_DEFAULT
                        .isSupportedBy(extendedDevice.getRfIfcVersion())) {
                    session.shouldRetrieveRfIfcVersion();
                }
                // The reboot is issued after the mode update command has been built in the same
                // session.
                session.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
                return null;
            }
        });
    }

    public <D extends DeviceSession<?>> EventLog retrieveEventLog(AbstractDevice<?, D> abstractDevice,
        ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieving event log from " + abstractDevice);
        // The step reads the logs into the session's cache and returns the resulting EventLog.
        return executeCommand(abstractDevice, radioListenerHub,
            (session, comHubSelector) -> session.readLogsToCache(comHubSelector));
    }

    public <L extends LockSession<?>> DeviceDebugLog retrieveDebugLog(ExtendedDevice<?, L> device,
        ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieving debug log from " + device);
        return executeCommand(device, radioListenerHub,
            (session, comHubSelector) -> session.buildDebugLog(comHubSelector));
    }

    public <S extends DeviceSession<?>> Void retrieveAllLogs(AbstractDevice<?, S> abstractDevice,
        ListenerProxy radioListenerHub, ExportRequest request) {
        Logger.debug(() -> "Retrieving all logs from " + abstractDevice);
        // The device builds the task from the export request, and the call returns null.
        return executeCommand(abstractDevice, radioListenerHub, abstractDevice.createLogTask(request));
    }

    public <D extends DeviceSession<?>> Collection<McuVersion> retrieveMcuVersions(
        final AbstractDevice<?, D> abstractDevice, List<FirmwareImageInfo> fileVersions,
        ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieving Mcus versions from " + abstractDevice);
        // Uses McuVersionCollector, which returns a Collection. retrieveMcuVersionList below uses
        // SingleMcuVersionReader, which returns a List; both take the same file versions.
        return executeCommand(abstractDevice, radioListenerHub, new McuVersionCollector(fileVersions));
    }

    public <D extends DeviceSession<?>> List<McuVersion> retrieveMcuVersionList(
        AbstractDevice<?, D> abstractDevice, List<FirmwareImageInfo> fileVersions, ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieving Mcus versions from " + abstractDevice);
        return executeCommand(abstractDevice, radioListenerHub, new SingleMcuVersionReader(fileVersions));
    }

    public <D extends DeviceSession<?>> Version retrieveFirmwareVersion(AbstractDevice<?, D> abstractDevice, ListenerProxy radioListenerHub, ApCmdFwMcuIdentifier mcuFirmwareType) {
        Logger.debug(() -> "Retrieving Firmware Version from " + abstractDevice);
        // Queries the version of the one MCU named by mcuFirmwareType.
        return executeCommand(abstractDevice, radioListenerHub, new FirmwareVersionQuery(mcuFirmwareType));
    }

    /**
     * Storage is cleared only after clearSettings returns. If the device session throws, the
     * stored door identification for this MAC address stays in place.
     */
    public void resetToDefault(final OfflineLock lock, ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Executing reset to default in " + lock);
        clearSettings(lock, radioListenerHub);
        ConfigurationStorage.getInstance().clearDoorIdentificationForMac(lock.getDoorInfo().getMacAddress());
    }

    public <D extends DeviceSession<?>> EnergyCounterState retrieveEnergyCounters(
        final AbstractDevice<?, D> abstractDevice, ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieve Energy Counters from lock");
        // A fresh step is created from the shared reader on each call.
        return executeCommand(abstractDevice, radioListenerHub, energyCounters.createStep());
    }

    /**
     * Runs a session that marks the RF interface version for retrieval and resets the lock's
     * parameters to factory defaults, then resets this service's own state through the subclass
     * hook.
     */
    protected void clearSettings(OfflineLock lock, ListenerProxy radioListenerHub) {
        executeCommand(lock, radioListenerHub, (session, comHubSelector) -> {
            session.shouldRetrieveRfIfcVersion();
            session.resetSystem(ApCmdReset.APCMD_RESET_PARAM_FACTORY_DEFAULT);
            return null;
        });
        // Runs only after the device session returned normally, so a failed reset leaves the
        // service state untouched.
        resetState();
    }

    public <L extends LockSession<?>> Void setConfigCardActiveTime(
        final ExtendedDevice<?, L> extendedDevice, ListenerProxy radioListenerHub, final ApCmdU32 timeout) {
        Logger.debug(
            () -> "Send config card active time set " + extendedDevice);
        return executeCommand(extendedDevice, radioListenerHub,
            new ConfigCardActiveTimeCommand(timeout));
    }

    /**
     * Subclass hook that clearSettings calls once the factory reset session has succeeded.
     */
    abstract void resetState();

    /**
     * Package-private accessors expose the shared connection object, the upgrade factory and the
     * executor to code in this package.
     */
    M getDevice() {
        return device;
    }

    FirmwareUpgradeFactory getConnector() {
        return connector;
    }

    RetrievalExecutor getExecutor() {
        return executor;
    }

    /**
     * Runs in its own session, opened and closed before the mode switch session.
     */
    private <L extends LockSession<?>> void disablePrivacyMode(final ExtendedDevice<?, L> extendedDevice,
                                                                      ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Disable Privacy Mode");
        executeCommand(extendedDevice, radioListenerHub, new CommandStep<L, Void>() {
            @Override
            public Void execute(L session, ComHubSelector comHubSelector) {
                session.buildUpdateCommand(new UpdatePrivacyModeCommand(ApCmdConfPrivacyMode.DISABLED));
                return null;
            }
        });
    }

    /**
     * Runs in its own session, like disablePrivacyMode, and sends a disabled escape-and-return
     * configuration.
     */
    private <L extends LockSession<?>> void disableEscapeAndReturn(final ExtendedDevice<?, L> extendedDevice,
                                                                          ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Disable Escape And Return");
        executeCommand(extendedDevice, radioListenerHub, new CommandStep<L, Void>() {
            @Override
            public Void execute(L session, ComHubSelector comHubSelector) {
                session.buildUpdateCommand(new UpdateEscapeAndReturnCommand(ApCmdConfEscapeReturn.createDisabled()));
                return null;
            }
        });
    }

    /**
     * Reads the extended enabled-features parameter in a dedicated session and wraps the raw
     * value, so the caller can test the privacy-mode and escape-return flags.
     */
    private <L extends LockSession<?>> ApCmdEnabledApplicationFeatures readEnabledFeatures(
        final ExtendedDevice<?, L> extendedDevice, ListenerProxy radioListenerHub) {
        Logger.debug(() -> "Retrieve Enabled Application Features");
        return executeCommand(extendedDevice, radioListenerHub, new CommandStep<L, ApCmdEnabledApplicationFeatures>() {
            @Override
            public ApCmdEnabledApplicationFeatures execute(L session, ComHubSelector comHubSelector) {
                return new ApCmdEnabledApplicationFeatures(
                    session.readParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES));
            }
        });
    }
}
