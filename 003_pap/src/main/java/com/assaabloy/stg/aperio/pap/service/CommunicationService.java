/*
 * Runs work on devices over a typed SessionManager. Each public task wraps its device work in a
 * SessionOperation, as a lambda, an anonymous class or an operation object, and passes it to
 * executeOperation. executeOperation puts the listener's beforeStart and afterEnd around connect,
 * execute and disconnect. A failed connect is reported to the session manager through
 * handleConnectionError. A failed operation causes a disconnect whose own error is only logged
 * before the original exception is rethrown. Subclasses supply the listener factories, the
 * single-image firmware upgrade and the step run after an offline factory reset, and reach the
 * shared session manager, upgrade factory and details retriever through package-private getters.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.service.logging.DeviceDebugLogger;
import com.assaabloy.stg.aperio.pap.service.logging.DeviceEventLogger;
import com.assaabloy.stg.aperio.pap.service.logging.PanIdLogger;
import com.assaabloy.stg.aperio.pap.service.logging.Rs485EventLogger;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.service.energy.EnergyCounterQuery;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock.UpdateRequestedMainApplicationCommand;
import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.OfflineLockDetailsRetriever;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.FirmwareUpgradeOperationFactory;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.NormalFirmwareUpgradeOperationFactory;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.RetrieveMcusWithSameVersionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.awt.Window;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides communication with {@link Device}s through internal {@link SessionManager}.
 * {@link CommunicationService}s must offer a type-safe {@link SessionManager} to the
 * Device class through which communication takes place.
 * <p>
 * All internal operations in this class and the Classes extending this one should
 * only be done on / through {@link DeviceSession} type classes.
 *
 * @param <SessionManagerType> the {@link SessionManager} type class
 */
public abstract class CommunicationService<SessionManagerType extends SessionManager<?>> {

    /**
     * Used for debug traces and for logging disconnect failures that are swallowed.
     */
    private static final Log LOGGER = LogFactory.getLog(CommunicationService.class);

    /**
     * Passed to every device connect and disconnect; subclasses get it through getSessionManager.
     */
    private final SessionManagerType sessionManager;
    private final FirmwareUpgradeOperationFactory firmwareUpgradeOperationFactory;
    /**
     * One retriever per service, handed to subclasses through getOfflineLockDetailsRetriever.
     */
    private final OfflineLockDetailsRetriever offlineLockDetailsRetriever = new OfflineLockDetailsRetriever();

    CommunicationService(SessionManagerType sessionManager) {
        // The default upgrade factory is NormalFirmwareUpgradeOperationFactory; the other
        // constructor lets a subclass supply its own.
        this(sessionManager, new NormalFirmwareUpgradeOperationFactory());
    }

    CommunicationService(SessionManagerType sessionManager,
                         FirmwareUpgradeOperationFactory firmwareUpgradeOperationFactory) {
        this.sessionManager = sessionManager;
        this.firmwareUpgradeOperationFactory = firmwareUpgradeOperationFactory;
    }

    /**
     * The subclass builds a listener for a progress dialog with this title, owned by the parent
     * window.
     */
    public abstract ListenerProxy createCommunicationListener(String progressDialogTitle, Window parentWindow);

    public abstract ListenerProxy createCommunicationListener(ProgressListener progressListener, Window parentWindow);

    /**
     * The plan overload below calls this once for each image in the plan.
     */
    public abstract void upgradeFirmware(Device<?> device, FirmwareImage firmwareImage, ListenerProxy listener) throws ServiceException;

    /**
     * Runs an upgrade plan: its images one after another, then the device update it requests and
     * the one it requests after the reboot.
     */
    public void upgradeFirmware(Device<?> device, FirmwareUpgradePlan plan, ListenerProxy listener) throws ServiceException {
        // Images run in plan order. An exception from any image ends the method, so later images
        // and both device updates do not run.
        for (FirmwareImage image : plan.getEntries()) {
            upgradeFirmware(device, image, listener);
        }
        // Both the flag and a present update are needed; a requested upgrade with an empty
        // Optional is skipped.
        if (plan.isUpgradeRequested() && plan.getDeviceUpdate().isPresent()) {
            updateDevice(device, plan.getDeviceUpdate().get(), listener);
        }
        // Runs after the first update in its own connection, because each updateDevice call goes
        // through executeOperation again.
        if (plan.isRebootRequested() && plan.getDeviceUpdateResult().isPresent()) {
            updateDevice(device, plan.getDeviceUpdateResult().get(), listener);
        }
    }

    /**
     * The backbone of the communication service. Runs an {@link SessionOperation} on a {@link Device}
     * by first connecting ({@link Device#connect(SessionManager, List, ListenerProxy)}), executing the
     * requested code through {@link SessionOperation#execute(DeviceSession, ProgressListener)} and then
     * disconnects ({@link Device#disconnect(SessionManager, DeviceSession)}) with the {@link SessionManager}
     * implementation.
     * </p>
     * Before and after the whole operation, the {@link ListenerProxy} {@code beforeStart()}
     * and {@code afterEnd()} will be run.
     *
     * @param device           The {@link Device} to connect to
     * @param operation        The code to execute on the {@link Device}
     * @param <DeviceSessionType> The {@link DeviceSession} implementation
     * @param <ReturnType> The {@link SessionOperation} execution's return value
     * @return The {@code ReturnType} of the {@code operation}
     * @throws ServiceException {@link SessionOperation}  will handle Exceptions during the operation
     */
    public <DeviceSessionType extends DeviceSession<?>, ReturnType> ReturnType executeOperation(
            Device<DeviceSessionType> device,
            ListenerProxy listenerProxy,
            SessionOperation<DeviceSessionType, ReturnType> operation) throws ServiceException {
        // beforeStart comes before connecting, and the finally block runs afterEnd even when
        // connect, the operation or disconnect throws.
        listenerProxy.beforeStart();
        try {
            // If connect throws, there is no session and nothing to disconnect; connect has
            // already told the session manager.
            DeviceSessionType session = connect(device, listenerProxy);
            ReturnType returnValue = execute(session, listenerProxy, operation);
            // Disconnect is called here only on success. On failure, execute has already
            // disconnected silently. If this disconnect throws, the result is dropped and the
            // exception propagates.
            disconnect(session);
            return returnValue;
        } finally {
            listenerProxy.afterEnd();
        }
    }

    public UpdateCommandResultCollection updateDevice(Device<?> device,
                                                      DeviceUpdate deviceUpdate,
                                                      ListenerProxy listener) throws ServiceException {
        // One result collection is shared by both steps, so the hub step can see failures from the
        // lock step.
        UpdateCommandResultCollection results = new UpdateCommandResultCollection();
        // Each step needs both the matching commands and the matching device kind; if neither
        // holds, the empty collection is returned without connecting.
        boolean hasLockCommands = deviceUpdate.hasLockCommands() && DeviceHelper.isLock(device);
        boolean hasComHubCommands = deviceUpdate.hasComHubCommands(device) && DeviceHelper.isComHub(device);
        if (hasLockCommands) {
            SessionOperation updateDeviceOperation = new UpdateDeviceOperation<>(deviceUpdate, results);
            executeOperation(device, listener, updateDeviceOperation);
        }
        // The hub commands go to device.getConnectionDevice() in a second connection, and only if
        // the results hold no failures at this point.
        if (hasComHubCommands && results.containsNoFailures()) {
            SessionOperation updateDeviceOperation = new UpdateDeviceOperation<>(deviceUpdate, results);
            executeOperation(device.getConnectionDevice(), listener, updateDeviceOperation);
        }
        return results;
    }

    private <DeviceSessionType extends DeviceSession<?>> DeviceSessionType connect(
            Device<DeviceSessionType> device,
            ListenerProxy listenerProxy) throws ServiceException {
        try {
            // Customer security keys are read from StorageService on every connect, so the current
            // keys are used each time.
            return device.connect(sessionManager, StorageService.getInstance().getCustomerSecurityKeys(), listenerProxy);
        } catch (ServiceException e) {
            // Only ServiceException triggers handleConnectionError; runtime exceptions pass
            // through without it.
            sessionManager.handleConnectionError(device);
            throw e;
        }
    }

    private <DeviceSessionType extends DeviceSession<?>, ReturnType> ReturnType execute(
            DeviceSessionType session,
            ListenerProxy listener,
            SessionOperation<DeviceSessionType, ReturnType> operation) throws ServiceException {
        try {
            return operation.execute(session, listener);
        } catch (RuntimeException | ServiceException e) {
            disconnectSilently(session);
            throw e;
        }
    }


    /**
     * Swallows disconnect failures after logging them, so the caller gets the operation's
     * exception instead of this one.
     */
    private void disconnectSilently(DeviceSession<?> session) {
        try {
            disconnect(session);
        } catch (ServiceException e) {
            LOGGER.error("Failed to disconnect from " + session.getDevice(), e);
        }
    }

    private void disconnect(DeviceSession<?> session) throws ServiceException {
        // The device is taken from the session, so callers only need the session.
        session.getDevice().disconnect(sessionManager, session);
    }

    public <DeviceSessionType extends DeviceSession<?>> SimpleDeviceSystemInformation<?> retrieveDeviceSystemInformation(Device<DeviceSessionType> device, ListenerProxy listener) throws ServiceException {
        // The device itself creates the operation that reads its system information.
        return executeOperation(device, listener, device.createRetrieveSystemInformationOperation());
    }


    public <DeviceSessionType extends DeviceSession<?>> SimpleDeviceSystemInformation<?> retrieveDeviceWizardSystemInformation(Device<DeviceSessionType> device, ListenerProxy listener) throws ServiceException {
        // Same flow as retrieveDeviceSystemInformation, with the device's wizard-specific
        // operation.
        return executeOperation(device, listener, device.createRetrieveWizardSystemInformationOperation());
    }

    public <DeviceSessionType extends DeviceSession<?>> void resetDiagnosticCounters(Device<DeviceSessionType> device, ListenerProxy listener) throws ServiceException {
        executeOperation(device, listener, (deviceSession, progressListener) -> {
            LOGGER.debug("Resetting diagnostic counters in " + device);
            deviceSession.resetSystem(ApCmdReset.APCMD_RESET_PARAM_COUNTERS);
            // Returns null because SessionOperation must return a value and this task has none.
            return null;
        });
    }

    public <LockSessionType extends LockSession<?>> AuditLog retrieveAuditLog(Lock<LockSessionType> lock, ListenerProxy listener) throws ServiceException {
        LOGGER.debug("Retrieving audit log from " + lock);
        return executeOperation(lock, listener, new SessionOperation<LockSessionType, AuditLog>() {
            @Override
            public AuditLog execute(final LockSessionType lockSession, final ProgressListener progressListener) throws ServiceException {
                return lockSession.retrieveAuditLog(getCredentialFormatter(), progressListener);
            }

            // Runs inside the session and reads InstallationSettings at that moment: offline locks
            // get the offline formatter, every other lock gets the online one.
            private CredentialFormatter getCredentialFormatter() {
                InstallationSettings installationSettings = StorageService.getInstance().getInstallationSettings();
                if (DeviceHelper.isOfflineLock(lock)) {
                    return installationSettings.getOfflineCredentialFormatter();
                }
                return installationSettings.getOnlineCredentialFormatter();
            }
        });
    }

    /**
     * Switches the lock between Online and Offline mode.
     *
     * @param lock the Lock used for switch
     * @throws ServiceException may occur on connecting, executing the
     *                          command or disconnecting
     */
    public <LockSessionType extends LockSession<?>> Void executeOnlineOfflineSwitching(
            Lock<LockSessionType> lock, ListenerProxy listener) throws ServiceException {

        // The target is the opposite of the current mode: an offline lock is switched to ONLINE,
        // any other lock to OFFLINE.
        final ApCmdAperioMainApplication switchingToMode = DeviceHelper.isOfflineLock(lock)
                ? ApCmdAperioMainApplication.ONLINE
                : ApCmdAperioMainApplication.OFFLINE;

        LOGGER.debug("Executing online/offline switching of " + lock.getName() + " to mode " + switchingToMode.name());

        return executeOperation(lock, listener, (lockSession, progressListener) -> {
            UpdateRequestedMainApplicationCommand updateRequestedCommand
                    = new UpdateRequestedMainApplicationCommand(switchingToMode);

            // The mode update and the reboot reset are sent in this order within one session.
            lockSession.executeUpdateCommand(updateRequestedCommand);
            lockSession.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
            return null;
        });
    }

    /**
     * Lets the lock search for a configuration card for the given time.
     */
    public <LockSessionType extends LockSession<?>> void activateConfigCardSearch(Lock<LockSessionType> lock, ListenerProxy listener, ApCmdU32 activeTime) throws ServiceException {
        LOGGER.debug("Send config card active time set " + lock);
        // The lambda parameter types are written out, which ties the lambda to LockSessionType.
        executeOperation(lock, listener, (LockSessionType lockSession, ProgressListener progressListener) -> {
            lockSession.setActiveTime(activeTime);
            return null;
        });
    }

    /**
     * Reads the energy alarm and critical limits and the energy counter; a lock without a power
     * MCU gives EnergyCounters.DEFAULT.
     */
    public <LockSessionType extends LockSession<?>> EnergyCounters retrieveEnergyCounters(Lock<LockSessionType> lock, ListenerProxy listener) throws ServiceException {
        LOGGER.debug("Retrieve Energy Counters from " + lock);
        // A new EnergyCounterQuery is built for each call.
        return executeOperation(lock, listener, new EnergyCounterQuery<>());
    }

    /**
     * Reads all logs of the device into the request: debug, audit and event log of a lock, the
     * event log of a hub, and the system information of each.
     */
    public void retrieveAllLogs(Device<?> device, ListenerProxy listener, LogExportRequest request) throws ServiceException {
        LOGGER.debug("Retrieving all logs from " + device);
        // Each branch pairs a device kind with its logger and gives it the request and the
        // device's system-information operation. IPComHub is tested before ComHub, so a device
        // matching both gets DeviceEventLogger.
        if (device instanceof OfflineLock) {
            OfflineLock offlineLock = (OfflineLock) device;
            executeOperation(offlineLock, listener, new DeviceDebugLogger(request, offlineLock.createRetrieveSystemInformationOperation()));
        } else if (device instanceof OnlineLock) {
            OnlineLock onlineLock = (OnlineLock) device;
            executeOperation(onlineLock, listener, new PanIdLogger(request, onlineLock.createRetrieveSystemInformationOperation()));
        } else if (device instanceof IPComHub) {
            IPComHub ipComHub = (IPComHub) device;
            executeOperation(ipComHub, listener, new DeviceEventLogger(request, ipComHub.createRetrieveSystemInformationOperation()));
        } else if (device instanceof ComHub) {
            ComHub comHub = (ComHub) device;
            executeOperation(comHub, listener, new Rs485EventLogger(request, comHub.createRetrieveSystemInformationOperation()));
        } else {
            // Thrown before beforeStart or any connection, so the listener is not started for an
            // unsupported device.
            throw new IllegalStateException("It's not possible to retrieve all logs from " + device);
        }
    }

    public <DeviceSessionType extends DeviceSession<?>> DeviceEventLog retrieveEventLog(Device<DeviceSessionType> device, ListenerProxy listener) throws ServiceException {
        LOGGER.debug("Retrieving event log from " + device);
        // Works for any device, since it needs only a DeviceSession and not a LockSession.
        return executeOperation(device, listener, (deviceSession, progressListener) -> deviceSession.retrieveEventLog(progressListener));
    }

    public <LockSessionType extends LockSession<?>> DeviceDebugLog retrieveDebugLog(Lock<LockSessionType> lock, ListenerProxy listener) throws ServiceException {
        LOGGER.debug("Retrieving debug log from " + lock);
        // Needs a Lock because the debug log is read through LockSession.
        return executeOperation(lock, listener, (lockSession, progressListener) -> lockSession.retrieveDebugLog(progressListener));
    }

    public <DeviceSessionType extends DeviceSession<?>> List<ApCmdFwMcuIdentifier> retrieveMcusWithSameVersion(Device<DeviceSessionType> device,
                                                                                                               List<FwImageInfo> imageInfos,
                                                                                                               ListenerProxy listener) throws ServiceException {
        LOGGER.debug("Retrieving Mcus versions from " + device);
        // The operation gets the image infos and returns the identifiers of the MCUs it selects.
        return executeOperation(device, listener, new RetrieveMcusWithSameVersionOperation<>(imageInfos));
    }

    /**
     * Resetting the Offline Lock to factory settings
     *
     * @param lock offline lock
     * @throws ServiceException may occur on connecting, executing the
     *                          command or disconnecting
     */
    public void sendFactoryResetCommand(OfflineLock lock, ListenerProxy listener) throws ServiceException {
        executeOperation(lock, listener, (lockSession, progressListener) -> {
            try {
                lockSession.sendFactoryResetCommand();
            } finally {
                // Runs even if the reset command throws. An exception from it replaces the reset's
                // own exception. executeOperation's normal disconnect still follows.
                disconnectFromOfflineLockAfterFactoryReset();
            }
            return null;
        });
    }

    /**
     * Disconnects from the {@link OfflineLock} after a factory reset
     *
     * @throws ServiceException if disconnection fails
     */
    abstract void disconnectFromOfflineLockAfterFactoryReset() throws ServiceException;

    /**
     * Package-private getters give subclasses the shared collaborators without exposing them
     * publicly.
     */
    SessionManagerType getSessionManager() {
        return sessionManager;
    }

    FirmwareUpgradeOperationFactory getFirmwareUpgradeOperationFactory() {
        return firmwareUpgradeOperationFactory;
    }

    OfflineLockDetailsRetriever getOfflineLockDetailsRetriever() {
        return offlineLockDetailsRetriever;
    }
}
