/*
 * Adds lock-specific operations to a generic device session: opening the radio session, reading
 * audit and debug logs and parameters, managing credentials, resetting, upgrading firmware and
 * verifying keys. Most operations build one typed command payload and pass it to the inherited
 * sendCommand or readParameter, then parse the response into a domain value. Opening the transport
 * can attach a disconnect-tracking LockState listener to the radio hub for the duration of the
 * connect attempt. Firmware upgrades go through a battery check before the inherited upgrade runs.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.service.session.DeviceDebugLogRetriever;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.NoOpRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdFwUpgradeResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdVerifyKcv;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Oid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SodaReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialOp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialOp.ApCmdCredentialOpFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdParsingUtil;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Optional;
import java.util.Set;

import org.tinylog.Logger;

public abstract class AbstractLockService<D extends ExtendedDeviceInfo> extends AbstractDeviceSession<D> {

    protected AbstractLockService(AperioTransactionClient connection, D device, LockSettings settings, TimeWrapper deadline, TimeWrapper timeoutDeadline) {
        super(connection, device, settings, deadline, timeoutDeadline);
    }

    /**
     * Registers the optional lock-state listener before starting, so a disconnect during the
     * attempt marks it done. The supplied condition is true when there is no state to track or the
     * lock has already disconnected. The finally block detaches the listener even when starting
     * the session throws, so it never stays on the hub afterwards.
     */
    @Override
    void connectTransport(RadioListenerHub listenerHub) {
        Optional<LockState> optionalLockState = waitForSessionTimeout();
        optionalLockState.ifPresent(listenerHub::addListener);
        try {
            startSessionWithFallback(SessionType.LOCK, listenerHub, () -> !optionalLockState.isPresent() || optionalLockState.get().isDone());
        } finally {
            optionalLockState.ifPresent(listenerHub::removeListener);
        }
    }

    /**
     * Subclasses decide whether the connect attempt tracks a lock state; returning empty makes the
     * fallback condition true from the start.
     */
    abstract Optional<LockState> waitForSessionTimeout();

    /**
     * Builds an audit log bound to this device and the formatter, fills it through the inherited
     * readLogs over the chosen hub, and returns the filled log.
     */
    public AuditLog createLog(CredentialFormatter formatter, ComHubSelector hubSelector) {
        AuditLog auditLog = new AuditLog(getDevice(), formatter);
        readLogs(auditLog, hubSelector);
        return auditLog;
    }

    public DeviceDebugLog buildDebugLog(ComHubSelector hubSelector) {
        return new DeviceDebugLogRetriever(this, hubSelector).readDebugLog();
    }

    public ApCmdExtendedRfidConfigurations getExtendedRfidConfigurations() {
        return ApCmdExtendedRfidConfigurations.parseStandard(readParameter(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS));
    }

    /**
     * Reads the main firmware version parameter and compares only its firmware id with the code of
     * the given value.
     */
    public boolean isFirmwareVersion(CodedValue codedValue) {
        return new FirmwareVersion(readParameter(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION)).getFirmwareId().equals(codedValue.getCode());
    }

    public ApCmdEnabledApplicationFeatures getEnabledFeatures() {
        return new ApCmdEnabledApplicationFeatures(readParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES));
    }

    /**
     * Uses the null credential as payload because the REMOVE_ALL flag targets every stored
     * credential; OVERRIDE is sent alongside it.
     */
    public void removeAllCredentials() {
        Logger.debug(() -> "Sending request to remove all credentials from " + getDevice());
        ApCmdCredentialOp credentialOp = new ApCmdCredentialOp(AbstractApCmdCredential.NULL_CREDENTIAL,
                ApCmdCredentialOpFlag.APCMD_CRED_REMOVE_ALL, ApCmdCredentialOpFlag.APCMD_CRED_OVERRIDE);
        sendCommand(ApCmdMsgId.APCMD_MSGID_CREDENTIAL_OP, credentialOp);
    }

    /**
     * Wraps the credential's protocol form with ADD and OVERRIDE flags and sends it as a
     * credential operation.
     */
    public void addCredential(Credential credential) {
        Logger.debug(() -> "Sending credential " + credential.getClass().getSimpleName() + " to " + getDevice());
        ApCmdCredentialOp credentialOp = new ApCmdCredentialOp(credential.getApCmdCredential(),
                ApCmdCredentialOpFlag.APCMD_CRED_ADD, ApCmdCredentialOpFlag.APCMD_CRED_OVERRIDE);
        sendCommand(ApCmdMsgId.APCMD_MSGID_CREDENTIAL_OP, credentialOp);
    }

    /**
     * Uses a dedicated timeout for this command instead of the default, with the default
     * single-byte payload.
     */
    public void resetOfflineToDefault() {
        sendCommandWithTimeout(TimeoutConfiguration.RESET_OFFLINE_TO_DEFAULT_TIMEOUT,
                ApCmdMsgId.APCMD_MSGID_APP_RESET_OFFLINE_TO_DEFAULT, ApCmdU8.DEFAULT);
    }

    /**
     * The battery check runs first, so a lock reporting low power never starts an upgrade and the
     * caller gets a ServiceException instead.
     */
    @Override
    public void upgradeFirmware(FirmwareImage firmwareImage, ComHubSelector hubSelector) {
        assertBatteryOk();
        super.upgradeFirmware(firmwareImage, hubSelector);
    }

    /**
     * Fails when either the low-power or the flat-battery status flag is set; any other flags are
     * ignored.
     */
    private void assertBatteryOk() {
        Set<ApCmdStatusFlag> flags = getStatusFlags();
        if (flags.contains(ApCmdStatusFlag.APCMD_STATUS_LOW_POWER) || flags.contains(ApCmdStatusFlag.APCMD_STATUS_BATTERY_FLAT)) {
            throw new ServiceException("Firmware upgrade not allowed: the locks battery level is too low.", "service-exception.low-battery");
        }
    }

    /**
     * The value is a duration in seconds during which the lock reads configuration cards.
     */
    public void setActiveTime(ApCmdU32 activeTimeDurationInS) {
        Logger.debug(() -> "Sending " + ApCmdMsgId.APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET + " to activate lock for reading config cards for  " + activeTimeDurationInS.getIntValue() + "s");
        sendCommand(ApCmdMsgId.APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET, activeTimeDurationInS);
    }

    public void sendLockControl(ApCmdLockControlMessage lockControlMessage) {
        Logger.debug(() -> "Sending  " + ApCmdMsgId.APCMD_MSGID_LOCK_CONTROL + " lock control code to " + getDevice());
        sendCommand(ApCmdMsgId.APCMD_MSGID_LOCK_CONTROL, lockControlMessage);
    }

    /**
     * Executable commands run directly against this session and are reported as successes; any
     * exception from execute propagates to the caller. Other commands are not run and come back as
     * unknown.
     */
    @Override
    public UpdateCommandResult buildUpdateCommand(UpdateCommand command) {
        if (command.isExecutable()) {
            command.execute(this);
            return UpdateCommandResult.success(command);
        }
        return UpdateCommandResult.unknownCommand(command);
    }

    /**
     * Verifies the key check value for every OID in enum order and stops at the first one that is
     * not READY, returning that state without checking the rest. READY is returned only when every
     * OID reported READY.
     */
    public SodaReadyState checkAllKcv() {
        for (Oid oid : Oid.values()) {
            SodaReadyState state = parseStatus(sendCommand(ApCmdMsgId.APCMD_MSGID_VERIFY_ITEM_KCV, createVerifyKcv(oid)));
            if (SodaReadyState.READY != state) {
                return state;
            }
        }

        return SodaReadyState.READY;
    }

    /**
     * Reads the device's last upgrade result and reports whether it matches the given MCU image
     * type.
     */
    public boolean hasUpgradeResult(McuFirmwareType targetImage) {
        ReadAperioCommand response = sendCommand(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_RESULT_GET);
        return new ApCmdFwUpgradeResult(response).matches(targetImage);
    }

    /**
     * Reads are sequential: the first byte must be the command-response message id, otherwise the
     * reply counts as NOT_RETRIEVED; only then is the next byte parsed as the ready state.
     */
    private SodaReadyState parseStatus(ReadAperioCommand response) throws ServiceException{
        if (!ApCmdParsingUtil.isMsgId(ApCmdMsgId.APCMD_MSGID_CMD_RSP, response.readU8(), getDevice())) {
            return SodaReadyState.NOT_RETRIEVED;
        }
        return ApCmdParsingUtil.parseReadyState(response.readU8(), getDevice());
    }

    private ApCmdDataType createVerifyKcv(Oid oid) {
        return new ApCmdVerifyKcv(oid.getOidBytes(), oid.getIdBytes());
    }

    /**
     * Radio listener that only reacts to disconnection; its flag is set once and never cleared, so
     * each connect attempt needs a fresh instance.
     */
    static class LockState extends NoOpRadioListener {
        private boolean done;

        @Override
        public void onDisconnected() {
            done = true;
        }

        public boolean isDone() {
            return done;
        }
    }
}
