/*
 * Adds lock-specific operations to the device session: reading audit and debug logs, RFID
 * configuration and firmware flavour, adding or removing credentials, lock control and config-card
 * active time, all through the inherited sendAndReceive and retrieve calls. Starting goes through
 * doStart. It asks the subclass hook createLockResponseListener for an optional listener, puts it
 * on the event proxy, and hands the inherited doStart a completion check that reads that listener.
 * The listener is removed again afterwards. A firmware upgrade first checks the battery status
 * bits, and an update command runs against this session only when the command reports it can
 * handle a lock.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialOp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdLockFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.Optional;
import java.util.Set;

/**
 * The type parameter is passed on to DeviceSession, so the session's device is a specific Lock
 * subtype, such as the offline or online lock in the subclasses.
 */
public abstract class LockSession<LockType extends Lock<?>> extends DeviceSession<LockType> {

    public LockSession(TransactionClient<?, ?> transactionClient,
                       LockType lock,
                       AperioSecurityKeysWrapper aperioSecurityKeysWrapper,
                       TimeWrapper connectTimeout,
                       TimeWrapper responseTimeout) {
        super(transactionClient,
              lock,
              aperioSecurityKeysWrapper,
              connectTimeout,
              responseTimeout);
    }

    @Override
    void doStart(ListenerProxy eventProxy)
            throws ServiceException {
        // The subclass decides on each start whether to watch lock activation events; an empty
        // Optional means nothing is registered.
        Optional<LockResponseListener> lockResponseListener
                = createLockResponseListener();

        lockResponseListener.ifPresent(eventProxy::addLockActivationListener);

        try {
            // The lambda is the check handed to the inherited doStart: with no listener it is true
            // at once, otherwise it becomes true only after lockResponded has fired on this
            // start's listener.
            doStart(DeviceActivationSettings.LOCK,
                    eventProxy,
                    () -> !lockResponseListener.isPresent() || lockResponseListener.get()
                            .isResponseReceived());
        } finally {
            // Removal sits in finally so the listener is detached even when starting throws, and
            // the proxy does not keep listeners from earlier starts.
            lockResponseListener.ifPresent(eventProxy::removeLockActivationListener);
        }
    }

    /**
     * Subclass overrides to implement behavior when listening to lock activation events, see doStart().
     *
     * @return an optional listener (implemented by subclass)
     */
    abstract Optional<LockResponseListener> createLockResponseListener();

    /**
     * The audit log is created empty with the device and the formatter used for its credentials,
     * then filled in place by the inherited retrieveLog, which reports to the progress listener.
     */
    public AuditLog retrieveAuditLog(CredentialFormatter credentialFormatter,
                                     ProgressListener progressListener)
            throws ServiceException {
        AuditLog auditLog = new AuditLog(getDevice(), credentialFormatter);
        retrieveLog(auditLog,
                    progressListener);

        return auditLog;
    }

    /**
     * Retrieval is delegated to DeviceDebugLogRetriever, which is given this session to talk to
     * the lock; unlike its neighbours this method declares no checked exception.
     */
    public DeviceDebugLog retrieveDebugLog(ProgressListener progressListener) {
        return new DeviceDebugLogRetriever(this, progressListener).retrieve();
    }

    public ApCmdExtendedRfidConfigurations retrieveRfidConfigurations() throws ServiceException {
        return new ApCmdExtendedRfidConfigurations(
                retrieve(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS));
    }

    /**
     * Each call reads the main firmware version parameter from the lock, one round trip, and
     * compares its flavor field with the enum's code using equals.
     */
    public boolean isLockFlavor(ApCmdLockFlavour.LockFlavour lockFlavor) throws ServiceException {
        ApCmdFwVersion fw =  new ApCmdFwVersion(
                retrieve(LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION));
        return fw.getFlavor().equals(lockFlavor.getCode());
    }

    public void removeAllCredentials() throws ServiceException {
        LOGGER.debug("Sending request to remove all credentials from " + getDevice());

        // Remove-all names no particular credential, so UNKNOWN is sent as the credential with the
        // REMOVE_ALL and OVERRIDE operations.
        ApCmdCredentialOp apCmdCredentialOp = new ApCmdCredentialOp(ApCmdCredential.UNKNOWN,
                                                                    ApCmdCredentialOp.Operation.APCMD_CRED_REMOVE_ALL,
                                                                    ApCmdCredentialOp.Operation.APCMD_CRED_OVERRIDE);

        sendAndReceive(ApCmdMsgId.APCMD_MSGID_CREDENTIAL_OP,
                       apCmdCredentialOp);
    }

    /**
     * Lets the lock read configuration cards for the given number of seconds.
     */
    public void setActiveTime(ApCmdU32 activeTimeDurationInS) throws ServiceException {
        LOGGER.debug("Sending " + ApCmdMsgId.APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET + " to activate lock for reading config cards for " + activeTimeDurationInS.getValue() + "s");
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET, activeTimeDurationInS);
    }

    public void sendLockControl(ApCmdLockControlMessage lockControlMessage) throws ServiceException {
        LOGGER.debug("Sending " + ApCmdMsgId.APCMD_MSGID_LOCK_CONTROL + " lock control code to " + getDevice());
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_LOCK_CONTROL, lockControlMessage);
    }

    /**
     * A single credential is added with the same CREDENTIAL_OP message as remove-all, but with the
     * credential converted by toApCmdCredential and the ADD and OVERRIDE operations.
     */
    public void sendCredential(Credential<?> credential)
            throws ServiceException {
        LOGGER.debug("Sending credential " + credential.getClass()
                .getSimpleName() + " to " + getDevice());

        ApCmdCredentialOp credentialOpCommand
                = new ApCmdCredentialOp(credential.toApCmdCredential(),
                                        ApCmdCredentialOp.Operation.APCMD_CRED_ADD,
                                        ApCmdCredentialOp.Operation.APCMD_CRED_OVERRIDE);

        sendAndReceive(ApCmdMsgId.APCMD_MSGID_CREDENTIAL_OP,
                       credentialOpCommand);
    }

    @Override
    public void upgradeFirmware(FirmwareImage firmwareImage, ProgressListener progressListener) throws ServiceException {
        // The battery is checked before the inherited upgrade runs, so a low battery throws before
        // any firmware data is sent.
        validateBatteryLevel();
        super.upgradeFirmware(firmwareImage, progressListener);
    }

    private void validateBatteryLevel() throws ServiceException {
        final Set<ApCmdStatusBits> statusBits = retrieveStatusBits();
        // Either status bit on its own blocks the upgrade; the exception carries a readable
        // message and the key service-exception.low-battery.
        if (statusBits.contains(ApCmdStatusBits.APCMD_STATUS_LOW_POWER) || statusBits.contains(ApCmdStatusBits.APCMD_STATUS_BATTERY_FLAT)) {
            throw new ServiceException("Firmware upgrade not allowed: the locks battery level is too low.", "service-exception.low-battery");
        }
    }

    @Override
    public UpdateCommandResult executeUpdateCommand(UpdateCommand updateCommand) throws ServiceException {
        // The command itself reports whether it applies to locks. If it does, it runs against this
        // session, and any ServiceException it throws propagates instead of becoming a result. If
        // it does not, an unknown-command result is returned without contacting the device.
        if (updateCommand.canHandleLock()) {
            updateCommand.executeLock(this);
            return UpdateCommandResult.createSuccessResult(updateCommand);
        } else {
            return UpdateCommandResult.createUnknownCommandResult(updateCommand);
        }
    }

    /**
     * Records whether a lock answered during one start. The flag is set once and never cleared,
     * which is why the online subclass builds a new listener for each start.
     */
    static class LockResponseListener extends LockActivationAdapter {

        private boolean lockResponded;

        @Override
        public void lockResponded() {
            lockResponded = true;
        }

        public boolean isResponseReceived() {
            return lockResponded;
        }
    }
}
