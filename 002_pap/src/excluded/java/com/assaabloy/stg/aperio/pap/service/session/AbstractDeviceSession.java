/*
 * Wraps one device and its radio connection as a session that reads and writes device parameters,
 * pulls event logs, pings, resets, uploads firmware block by block, and opens and closes secure
 * sessions. Most requests go through sendAndReceiveWithTimeout, which sends to the device address
 * through the AperioClient and then validates the response against the message id that was sent,
 * so a rejected answer surfaces as an exception at the caller. Parameter reads also check that the
 * parameter id echoed in the response matches the one requested, and many readers record a read
 * failure on the device before rethrowing. Opening and closing a session is delegated to a
 * SessionController, which is rebuilt whenever the connection is replaced. Subclasses supply
 * doConnect and createUpdateCommand.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.core.exception.CommandException;
import com.assaabloy.stg.aperio.pap.core.exception.LogException;
import com.assaabloy.stg.aperio.pap.core.exception.AlreadyInUseException;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareBlock;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareVersionInfo;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.util.CallbackTimeout;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.EventContext;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.CollectionJoiner;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdMessageContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInitExtended;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdLogGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdEchoHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdPingRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdResponseValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.SequencedLogger;
import com.assaabloy.stg.aperio.pap.service.firmware.PingRetryConfig;
import com.assaabloy.stg.aperio.pap.service.command.CommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;

import java.util.List;
import java.util.Set;

import org.tinylog.Logger;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature.SE_ASSEMBLIES_VERSION;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId.EXTENDED_POWER_MODULE_TYPE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_CONF_UHF_MACADDR;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_INFO_DEVICE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId.APCMD_PARAMID_STATUS;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_END;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_PING;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_SET_SECURITY_MODE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId.APCMD_MSGID_SYSTEM_RESET;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdResponseCode.APCMD_RSP_FAIL_PARAM_VALUE;
import static com.assaabloy.stg.aperio.pap.util.CallbackTimeout.DEFAULT_CALLBACK_TIMEOUT;

/**
 * Generic over the concrete device type so getDevice and setDevice return the subclass's own
 * device type without casts. setDevice only swaps the field: the SessionController keeps the
 * device it was built with until setConnection builds a new one.
 */
public abstract class AbstractDeviceSession<D extends Device> {

    /**
     * Limits the extra responses sendFwUpgradeData reads while waiting for the right block part
     * echo. The first response plus at most three re-reads are checked; a fourth mismatch throws.
     */
    static final int MAX_ATTEMPTS = 3;
    /**
     * Upper bound on log indices requested by retrieveLog (0 to 199) and the step count given to
     * its progress logger. Entries beyond this are never fetched.
     */
    private static final int MAX_LOG_ENTRIES = 200;
    /**
     * Fixed value sent in every ping; sendPing compares the echoed data to this same object with
     * equals.
     */
    private static final ApCmdU16 PING_PAYLOAD = new ApCmdU16(0x42L);

    /**
     * Not final because setConnection replaces the connection and the controller together, keeping
     * both on the same AperioClient.
     */
    private SessionController sessionController;
    private AperioClient connection;
    /**
     * Security keys handed to every SessionController this session builds, at construction and in
     * setConnection.
     */
    private final SecurityKeys sessionConfig;
    /**
     * Passed as the last argument to sessionController.start; startSession's own timeout parameter
     * is a different value.
     */
    private final Duration timeoutConfig;
    /**
     * How long waitForSessionTimeout blocks after a failed session start or a failed stop.
     */
    private final Duration sessionTimeoutWait;

    /**
     * One timer shared by sendPing's initial sleep, waitForSessionTimeout, and the radio listener
     * notified in startSession.
     */
    private final EventContext sessionTimer = new EventContext();

    private D device;

    AbstractDeviceSession(
            AperioClient connection,
            D device,
            SecurityKeys sessionConfig,
            Duration timeoutConfig,
            Duration sessionTimeoutWait) {
        this.connection = connection;
        this.device = device;
        this.sessionConfig = sessionConfig;
        // Built from the same connection and device as this session; setConnection repeats this so
        // the controller never talks over a stale connection.
        this.sessionController = new SessionController(connection, device, sessionConfig);
        this.timeoutConfig = timeoutConfig;
        this.sessionTimeoutWait = sessionTimeoutWait;
    }

    /**
     * Falls back to customer mode when the device's stored mode is undefined.
     * startSessionWithFallback may then try the alternative to whichever mode this returns.
     */
    private static SecurityMode resolveSecurityMode(Device device) {
        SecurityMode securityModeRec = device.getSecurityMode();
        if (!securityModeRec.isDefined()) {
            Logger.debug(() -> "Security mode is undefined. Trying with security mode " + SecurityMode.APCMD_SECMODE_CUSTOMER);
            return SecurityMode.APCMD_SECMODE_CUSTOMER;
        }
        return securityModeRec;
    }

    /**
     * On a ServiceException or IllegalArgumentException, records the failure on the device under
     * the report label and rethrows the same exception, so callers still see it. Other exception
     * types pass through without being recorded. The parameter id mismatch check in readParam
     * throws IllegalArgumentException through commons-lang Validate, so it is recorded too.
     */
    public ReadAperioCommand readParamOrReport(ParamIdType paramId, final String report) {
        try {
            return readParam(paramId);
        } catch (ServiceException | IllegalArgumentException e) {
            device.reportReadFailure(paramId, report);
            throw e;
        }
    }

    public ReadAperioCommand readParam(ParamIdType paramId) {
        // The device's message context decides both the read message id and how the parameter id
        // is encoded and later parsed back.
        ApCmdMessageContext msgContext = device.getMessageContext();
        ReadAperioCommand receivedData = sendAndReceive2(
                msgContext.getReadMsgId(),
                createParamCommand(paramId, msgContext));

        // Parses the id from the response with the same context used to encode the request, so the
        // equality check below compares like with like.
        ParamIdType receivedParamId = extractParamId(msgContext, receivedData);
        Validate.isTrue(paramId.equals(receivedParamId), "Invalid return param Id. " +
                "Expected: " + paramId + ", Received: " + receivedParamId);
        return receivedData;
    }

    /**
     * Turns an IllegalArgumentException from building the parameter command into a
     * CommandException that names the device. This keeps "parameter not supported in this message
     * context" distinct from other argument errors.
     */
    private ApCmdParamId createParamCommand(ParamIdType paramId, ApCmdMessageContext msgContext) throws CommandException {
        ApCmdParamId apCmdParamId;
        try {
            apCmdParamId = new ApCmdParamId(msgContext, paramId);
        } catch (IllegalArgumentException e) {
            throw new CommandException(device + " does not support " + paramId, device, e);
        }
        return apCmdParamId;
    }

    private ParamIdType extractParamId(ApCmdMessageContext msgContext, ReadAperioCommand receivedData) {
        return ApCmdParamId.parseParamId(msgContext, receivedData);
    }

    /**
     * Same as sendAndReceiveWithTimeout with the default callback timeout; nearly every request in
     * this class uses it.
     */
    ReadAperioCommand sendAndReceive2(ApCmdMsgId msgId, ApCmdDataType...data) {
        return sendAndReceiveWithTimeout(DEFAULT_CALLBACK_TIMEOUT, msgId, data);
    }

    ReadAperioCommand sendAndReceiveWithTimeout(CallbackTimeout timeout, ApCmdMsgId msgId, ApCmdDataType...data) {
        Logger.trace(() -> "Starting sendAndReceive() to " + device + ".  ApCmdMsgId: " + msgId + ", data: " + CollectionJoiner.join(data));
        // The device address is read at call time, so a device swapped in through setDevice is
        // addressed from the next request on.
        ReadAperioCommand readData = connection.sendAndReceive(device.getAddress(), timeout, msgId, data);
        // Validation runs before the data is returned, so an invalid response never reaches the
        // caller's parsing code.
        processResponse(readData, msgId);
        return readData;
    }

    public void systemReset(ApCmd apCmd) {
        Logger.debug(() -> "System reset for " + device);
        // The reset request is validated first. If the device rejects it, the exception propagates
        // and the controller is not reset.
        sendAndReceive2(APCMD_MSGID_SYSTEM_RESET, apCmd);
        // Only commands that declare a session reset clear the controller's session state.
        if (apCmd.requiresSessionReset()) {
            sessionController.reset();
        }
    }

    private void processResponse(ReadAperioCommand readData, ApCmdMsgId msgId) {
        // Rewinds first so the validator reads the response from its start, whatever position the
        // connection left it at.
        readData.rewind();
        new ApCmdResponseValidator(msgId, readData, device).validate();
    }

    /**
     * Reads and validates another message without sending anything. sendFwUpgradeData uses it to
     * pick up a later response when the echo does not match.
     */
    ReadAperioCommand receiveResponse(ApCmdMsgId msgId) {
        ReadAperioCommand readData = connection.receiveAndDecrypt();
        processResponse(readData, msgId);
        return readData;
    }

    public ApCmdChannelMask getChannelMask() {
        // A failed read is recorded on the device under the channel mask report name before the
        // exception propagates.
        ReadAperioCommand response = readParamOrReport(APCMD_PARAMID_CONF_UHF_CHANNELMASK, ApCmdChannelMask.getReportName());
        return new ApCmdChannelMask(response);
    }

    public ApCmdChannel getCurrentChannel() {
        // The current channel is carried as a single unsigned 16-bit value in the response.
        ApCmdU16 channel = readParamOrReport(APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL, ApCmdChannel.getReportName()).readU16();
        return ApCmdChannel.of(channel);
    }

    /**
     * Uses readParam directly, so unlike the channel readers a failure here is not recorded on the
     * device.
     */
    public UhfMacAddress getMacAddress() {
        return new UhfMacAddress(readParam(APCMD_PARAMID_CONF_UHF_MACADDR));
    }

    public ApCmdRfIfcVersion getRfIfcVersion() {
        return new ApCmdRfIfcVersion(readParam(APCMD_PARAMID_INFO_RFIFC_VERSION));
    }

    /**
     * Fills the given log by asking for entries by index from 0 upward until the device signals
     * the end, at most MAX_LOG_ENTRIES times. Each entry is stored together with a timestamp
     * parsed from the same response.
     */
    void retrieveLog(final AbstractLog<?, ?> abstractLog, final StateListener listener) {
        // The progress total is MAX_LOG_ENTRIES rather than the real entry count, so for a short
        // log the progress stops before reaching the total.
        SequencedLogger logDumpTimeout = new SequencedLogger(listener, MAX_LOG_ENTRIES, abstractLog.getProgressTitle(), device.getName());
        // The suffix is set from a CommandExecutor run against this session before any entry is
        // requested, so that exchange happens first on the link.
        abstractLog.setSuffix(new CommandExecutor().execute(this));

        for (int i = 0; i < MAX_LOG_ENTRIES; i++) {
            final int index = i;
            Logger.trace(() -> "Retrieving log entry with index: " + index);
            try {
                // The message id comes from the log type, so each AbstractLog subclass picks which
                // log is read while the index protocol stays the same.
                ReadAperioCommand apCmdLog = sendAndReceive2(abstractLog.getMsgId(), new ApCmdLogGet(index));
                abstractLog.addEntry(apCmdLog, parseTimeStamp(apCmdLog));
                logDumpTimeout.step();
            } catch (LogException logException) {
                // A FAIL_PARAM_VALUE response marks the end of the log. For example, with 37
                // entries, indices 0 to 36 succeed, index 37 fails with this code, and the loop
                // stops with 37 entries. Any other code is rethrown and leaves the log partly
                // filled.
                if (APCMD_RSP_FAIL_PARAM_VALUE == logException.getResponseCode()) {
                    Logger.info(() -> "Received end of log at index: " + index);
                    break;
                } else {
                    throw logException;
                }
            }
        }
        Logger.info(() -> "Retrieved " + abstractLog.getEntryCount() + " log entries from " + device);
    }

    /**
     * Package-visible and not final, so it is the hook used to derive each entry's timestamp from
     * the raw response passed to addEntry.
     */
    ApCmdTimeStamp parseTimeStamp(ReadAperioCommand data) {
        return new ApCmdTimeStamp(data);
    }

    public ApCmdDeviceInfo getDeviceInfo() {
        // A failed read is recorded under the device info report name before rethrowing.
        ApCmdDeviceInfo deviceInfo = new ApCmdDeviceInfo(
                readParamOrReport(APCMD_PARAMID_INFO_DEVICE, ApCmdDeviceInfo.getReportName()));
        Logger.trace(() -> "RawDeviceType when retrieving DeviceInfo parameter " + APCMD_PARAMID_INFO_DEVICE + " for device : " + device.getIdentifier() + " " + deviceInfo);
        return deviceInfo;
    }

    public ApCmdPowerModuleType getPowerModuleType() {
        return ApCmdPowerModuleType.from(
                readParamOrReport(EXTENDED_POWER_MODULE_TYPE, ApCmdPowerModuleType.getReportName()));
    }

    /**
     * A failed read is recorded under ApCmdDeviceInfo's report name, and the trace line uses the
     * device info parameter id label, even though the secure hardware version parameter is the one
     * read.
     */
    public ApCmdExtendedSecureHwVersion getSecureHwVersion() {
        ApCmdExtendedSecureHwVersion deviceInfo = new ApCmdExtendedSecureHwVersion(
                readParamOrReport(EXTENDED_INFO_SECURE_HW_VERSION, ApCmdDeviceInfo.getReportName()));
        Logger.trace(() -> "RawDeviceType when retrieving DeviceInfo parameter " + APCMD_PARAMID_INFO_DEVICE + " for device : " + device.getIdentifier() + " " + deviceInfo);
        return deviceInfo;
    }

    /**
     * Builds the legacy init payload from the block's start address and length plus the image's
     * MCU identifier and block size. The block counter is used only for tracing.
     */
    private void sendFwUpgradeInit(FirmwareImage firmwareImage, ApCmdBoolean isFirstBlock, FirmwareBlock firmwareBlock, int numberOfBlocksHasBeenSent) {
        ApCmdFwUpgradeInit apCmdFwUpgradeInit = new ApCmdFwUpgradeInit(
                firmwareBlock.getStartAddress(),
                firmwareBlock.getTotalDataLength(),
                firmwareImage.getMcuIdentifier(),
                isFirstBlock,
                firmwareImage.getBlockSize());
        sendFwUpgradeMessage(APCMD_MSGID_FW_UPGRADE_INIT, apCmdFwUpgradeInit, numberOfBlocksHasBeenSent, firmwareImage);
    }

    /**
     * Carries the same fields as sendFwUpgradeInit under the extended message id; upgradeFirmware
     * uses it only when the legacy init throws a CommandException.
     */
    private void sendFwUpgradeInitExtended(FirmwareImage firmwareImage, ApCmdBoolean isFirstBlock, FirmwareBlock firmwareBlock, int numberOfBlocksHasBeenSent) {
        ApCmdFwUpgradeInitExtended apCmdFwUpgradeInit = new ApCmdFwUpgradeInitExtended(
                firmwareBlock.getStartAddress(),
                firmwareBlock.getTotalDataLength(),
                firmwareImage.getMcuIdentifier(),
                isFirstBlock,
                firmwareImage.getBlockSize());
        sendFwUpgradeMessage(APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED, apCmdFwUpgradeInit, numberOfBlocksHasBeenSent, firmwareImage);
    }

    /**
     * For each block, in the image's order: send init (legacy first, extended on
     * CommandException), send every data chunk and wait for its echo, then send end with the block
     * CRC. Progress advances once per chunk across all blocks, so it reaches getTotalChunks at the
     * last chunk.
     */
    public void upgradeFirmware(FirmwareImage firmwareImage, StateListener listener) {
        Logger.info(() -> "Starting upgrade to " + firmwareImage.getMcuIdentifier() + ", numbers of blocks " + firmwareImage.getBlocks());
        SequencedLogger sequencedLogger = new SequencedLogger(
                listener,
                firmwareImage.getTotalChunks(),
                "upgrade-firmware.dialog.progress.title");
        int numberOfBlocksHasBeenSent = 0;
        ApCmdBoolean isFirstBlock = ApCmdBoolean.TRUE;

        for (FirmwareBlock firmwareBlock : firmwareImage.getBlocks()) {
            // Incremented before sending, so the first block is reported as block 1.
            numberOfBlocksHasBeenSent++;
            try {
                sendFwUpgradeInit(firmwareImage, isFirstBlock, firmwareBlock, numberOfBlocksHasBeenSent);
            } catch (CommandException e) {
                Logger.error(e, "Device answered unknown command for old ApCmdFwUpgradeInit, trying new one");
                sendFwUpgradeInitExtended(firmwareImage, isFirstBlock, firmwareBlock, numberOfBlocksHasBeenSent);
            }

            // Only the first block's init carries TRUE; every later block's init is sent with
            // FALSE.
            if (isFirstBlock.isTrue()) {
                isFirstBlock = ApCmdBoolean.FALSE;
            }
            List<ApCmdFwUpgradeData> dataChunks = firmwareBlock.getDataChunks();
            Logger.debug(() -> "Starting transmission of " + dataChunks.size() + " block parts");
            for (int i = 0; i < dataChunks.size(); i++) {
                final int index = i;
                ApCmdFwUpgradeData apCmdFwUpgradeData = dataChunks.get(i);
                // Chunks with indices 0, 1000, 2000 and so on are logged at info, giving sparse
                // progress in normal logs; the rest go to debug.
                if (index % 1000 == 0) {
                    Logger.info(() -> "Sending block part " + (index + 1) + " of " + dataChunks.size());
                } else {
                    Logger.debug(() -> "Sending block part " + (index + 1) + " of " + dataChunks.size());
                }
                sendFwUpgradeData(apCmdFwUpgradeData);
                sequencedLogger.step();
            }
            // End is sent only after all of this block's chunks have been acknowledged with the
            // right echo.
            sendUpgradeEnd(firmwareBlock);
        }
        Logger.info(() -> "Upgrade done, " + firmwareImage.getMcuIdentifier());
    }

    private void sendFwUpgradeMessage(
            ApCmdMsgId apCmdMsgId,
            ApCmdDataType apCmdPayload,
            int numberOfBlocksHasBeenSent,
            FirmwareImage firmwareImage) {
        Logger.trace(() -> "Sending " + apCmdPayload.getClass().getSimpleName() + ", message for block " + numberOfBlocksHasBeenSent + " of " + firmwareImage.getBlocks().size());
        // The response is validated but not otherwise read; a rejected init surfaces as an
        // exception from here.
        sendAndReceive2(apCmdMsgId, apCmdPayload);
    }

    private void sendFwUpgradeData(ApCmdFwUpgradeData apCmdFwUpgradeDataSent) {
        ApCmdMsgId apCmdMsgId = APCMD_MSGID_FW_UPGRADE_DATA;
        // The validated response is wrapped to read the block part number the device echoes back.
        ApCmdEchoHolder responseData = new ApCmdEchoHolder(sendAndReceive2(apCmdMsgId, apCmdFwUpgradeDataSent));

        // Stale responses are tolerated: while the echo differs from the part number just sent,
        // another response is read. For example, with part 7 sent and 6 echoed, the next response
        // is read; if three re-reads still do not echo 7, the method throws.
        for (int i = 1; !responseData.getEchoData().equals(apCmdFwUpgradeDataSent.getBlockPartNumber()); i++) {
            if (i > MAX_ATTEMPTS) {
                // AlreadyInUseException is thrown here even though the condition is a mismatched
                // echo, so callers handling mismatches must catch that type.
                throw new AlreadyInUseException("Timeout while waiting for an ApCmdMsgFwUpgradeDataRsp with right block part number. Expected block part: " + apCmdFwUpgradeDataSent.getBlockPartNumber());
            }
            // Copied into effectively final locals because the lambdas passed to the logger cannot
            // capture the reassigned loop variable.
            final ApCmdEchoHolder finalResponseData = responseData;
            Logger.warn(() -> "Received FW Upgrade Response OK with unexpected block part number. Expected " +
                    apCmdFwUpgradeDataSent.getBlockPartNumber() + " but received " + finalResponseData.getEchoData() +
                    ". Possibly a lost RSP message. Will wait for the next response...");

            // No new request is sent; the next incoming response is read and validated against the
            // same data message id.
            responseData = new ApCmdEchoHolder(receiveResponse(apCmdMsgId));
            final ApCmdEchoHolder finalResponseData1 = responseData;
            Logger.trace(() -> "Got new FW Upgrade Response message with number " + finalResponseData1.getEchoData());
        }
    }

    public D getDevice() {
        return device;
    }

    /**
     * Replaces only the device reference; the SessionController is not rebuilt here.
     */
    void setDevice(D device) {
        this.device = device;
    }

    /**
     * The CRC lets the device check the block it received; a rejected end is raised by response
     * validation.
     */
    private void sendUpgradeEnd(FirmwareBlock firmwareBlock) {
        Logger.debug(() -> "Sending upgrade end command, crc: " + firmwareBlock.getCrc());
        sendAndReceive2(APCMD_MSGID_FW_UPGRADE_END, new ApCmdFwUpgradeEnd(firmwareBlock.getCrc()));
    }

    /**
     * Extended is checked first, so a type that is both extended and bootloader takes the extended
     * path. Types that are neither read the firmware version parameter through getSioFirmwareInfo.
     */
    public VersionPredicate getFirmwareVersion(McuFirmwareType firmwareType) {
        if (firmwareType.isExtended()) {
            return getExtendedFirmwareVersion(firmwareType);
        } else if (firmwareType.isBootloader()) {
            return getBootloaderVersion(firmwareType);
        } else {
            return getSioFirmwareInfo(firmwareType);
        }
    }

    /**
     * The SIO assembly version is read only when the type is SIO and the device type supports the
     * SE assemblies feature; otherwise the type's own version parameter is read as a SIO version.
     */
    protected VersionPredicate getExtendedFirmwareVersion(McuFirmwareType firmwareType) {
        return firmwareType.isSio()
                && SE_ASSEMBLIES_VERSION.isSupportedBy(getDevice().getDeviceType())
                ? getExtendedSioAssemblyVersion()
                : getSioVersion(firmwareType);
    }

    public ApCmdSioVersion getSioVersion(McuFirmwareType firmwareType) {
        return new ApCmdSioVersion(readFirmwareVersionCommand(firmwareType));
    }

    public VersionPredicate getExtendedSioAssemblyVersion() {
        return new ApCmdExtendedSioAssemblyVersion(readParam(EXTENDED_INFO_SIO_ASSEMBLY_VERSION));
    }

    /**
     * Uses the firmware type's own parameter id; failures are not recorded here, only in callers
     * that choose to.
     */
    private ReadAperioCommand readFirmwareVersionCommand(McuFirmwareType firmwareType) {
        return readParam(firmwareType.getParamId());
    }

    /**
     * CommandException is caught first and passed on unchanged so it is not recorded as a read
     * failure. This assumes it is a subtype of ServiceException or IllegalArgumentException,
     * since otherwise the first catch would add nothing.
     */
    public ApCmdFirmwareVersion getSioFirmwareInfo(McuFirmwareType firmwareType) {
        try {
            return new ApCmdFirmwareVersion(readFirmwareVersionCommand(firmwareType));
        } catch (CommandException commandException) {
            throw commandException;
        } catch (ServiceException | IllegalArgumentException e) {
            // Recorded with an empty report label, unlike the readParamOrReport callers that pass
            // a report name.
            getDevice().reportReadFailure(firmwareType.getParamId(), "");
            throw e;
        }
    }

    /**
     * Waits the configured delay, pings with retries and expects the fixed PING_PAYLOAD echoed
     * back. Any ServiceException, including a wrong echo, is wrapped with the device and the
     * report.
     */
    public void sendPing(PingRetryConfig config, String report) {
        try {
            // The delay uses the shared session timer before any ping is sent.
            sessionTimer.sleep(config.getWaitBeforeFirstPing());
            Logger.info(() -> "Sending ping, " + config);
            // Retries are handled by the connection with the configured sleep and count. The
            // response does not go through processResponse here; the echo check below is the only
            // check made in this method.
            ReadAperioCommand readAperioCommand = connection.sendAndReceiveWithRetry(
                    device.getAddress(),
                    config.getSleepBetweenRetries(),
                    config.getNumberOfRetries(),
                    APCMD_MSGID_PING,
                    new ApCmdDataType[]{PING_PAYLOAD});
            ApCmdPingRsp apCmdPingRsp = new ApCmdPingRsp(readAperioCommand);
            if (apCmdPingRsp.getEchoData().equals(PING_PAYLOAD)) {
                Logger.info(() -> "Valid ping response received from " + device);
            } else {
                throw new ServiceException("Invalid ping response " + apCmdPingRsp.getEchoData() + " from " + device + ". Expected " + PING_PAYLOAD, report);
            }
        } catch (ServiceException e) {
            // The invalid-echo exception thrown just above is also caught and wrapped, so callers
            // always receive this outer message with the original as its cause.
            throw new ServiceException("Exception during send Ping and wait for response to " + device, e, report);
        }
    }

    /**
     * Types without a bootloader get NONE without any radio exchange. A failed read is recorded on
     * the device under the bootloader parameter id and then rethrown.
     */
    private ApCmdBootloaderVersion getBootloaderVersion(McuFirmwareType firmwareType) {
        if (firmwareType.hasBootloader()) {
            try {
                return new ApCmdBootloaderVersion(readParam(firmwareType.getBootloaderParamId()));
            } catch (ServiceException | IllegalArgumentException e) {
                getDevice().reportReadFailure(firmwareType.getBootloaderParamId(), "");
                throw e;
            }
        } else {
            return ApCmdBootloaderVersion.NONE;
        }
    }

    public FirmwareVersionInfo getFirmwareInfo(McuFirmwareType firmwareType) {
        // The firmware version is read before the bootloader version; if it fails, the bootloader
        // read is not attempted.
        ApCmdFirmwareVersion firmwareVersion = getSioFirmwareInfo(firmwareType);
        ApCmdBootloaderVersion bootloaderVersion = getBootloaderVersion(firmwareType);
        FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo(firmwareType, firmwareVersion, bootloaderVersion);
        Logger.info(() -> device + " firmware version: " + firmwareVersionInfo);
        return firmwareVersionInfo;
    }

    /**
     * The write message comes from the device's message context and carries the parameter command
     * followed by the payload, in that order.
     */
    private void updateParam(ParamIdType paramId, ApCmdDataType payload) {
        ApCmdMessageContext msgContext = device.getMessageContext();
        sendAndReceive2(
                msgContext.getWriteMsgId(),
                createParamCommand(paramId, msgContext),
                payload);
    }

    /**
     * Logs the payload at info level; setParamWithTrace does the same write but logs at trace
     * without the payload.
     */
    public void setParam(ParamIdType paramId, ApCmdDataType payload) {
        Logger.info(() -> "Updating " + paramId + " to " + payload + " in " + device);
        updateParam(paramId, payload);
    }

    public void connect() {
        connectWith(CompositeRadioListener.EMPTY);
    }

    /**
     * The listener is told before doConnect runs. For non-legacy devices the RF interface version
     * is then read; a failure of that read is only logged and does not fail the connect.
     */
    public void connectWith(final CompositeRadioListener listener) {
        listener.onMessage(new RadioMessage("connecting.to", new Object[]{device.getName()}));
        doConnect(listener);
        if (shouldReadRfifVersion()) {
            readRfifVersion();
        }
    }

    public void setParamWithTrace(ParamIdType paramId, ApCmdDataType payload) {
        Logger.trace(() -> "Updating " + paramId + " in " + device);
        updateParam(paramId, payload);
    }

    /**
     * Each subclass establishes the link in its own way; connectWith calls it before any RF
     * interface read.
     */
    abstract void doConnect(CompositeRadioListener radioListener);

    void startSession(SecurityMode securityMode, SessionStartConfig timeoutConfig, RadioListener radioListener) {
        // Runs outside the try, so an undefined mode throws IllegalArgumentException without
        // notifying the listener, waiting or calling onConnected.
        Validate.isTrue(securityMode.isDefined(), "Security mode " + securityMode.name() + " not supported");

        try {
            // The listener is told the worst-case duration: per-try timeout times one plus the
            // retries. For example, a timeout value of 5 with 2 retries gives 15.
            radioListener.onNotification(Duration.of(timeoutConfig.getTimeout().getValue() * (1 + timeoutConfig.getRetries())), sessionTimer);
            Logger.debug(() -> "Tries to start session with " + device + " in " + securityMode);
            sessionController.start(securityMode, timeoutConfig, radioListener, this.timeoutConfig);
            Logger.info(() -> "Session started with " + device + " in " + securityMode);
        } catch (ServiceException e) {
            if (Logger.isDebugEnabled()) {
                Logger.error(e, () -> "Unable to start session with " + device + " in " + securityMode);
            } else {
                Logger.info(() -> "Unable to start session with " + device + " in " + securityMode + " " + e.getMessage());
            }
            radioListener.onSessionFailed(device);
            waitForSessionTimeout();
            throw e;
        } finally {
            // Runs on success and on failure alike, so the listener always receives onConnected
            // after a start attempt that passed the mode check.
            radioListener.onConnected();
        }
    }

    void startSessionWithFallback(
            final SessionStartConfig timeoutConfig,
            final RadioListener radioListener,
            final ShouldTryOtherMode shouldTryOtherSecurityMode) {

        // The first attempt uses the device's stored mode, or customer mode when that is
        // undefined.
        SecurityMode securityMode = resolveSecurityMode(device);
        try {
            startSession(securityMode, timeoutConfig, radioListener);
        } catch (ServiceException exception) {
            // The callback is consulted only after the first attempt fails; returning false
            // rethrows the first failure.
            if (!shouldTryOtherSecurityMode.shouldTryOtherMode()) {
                Logger.warn(() -> "Failed to start session.");
                throw exception;
            }
            // If the second attempt also fails, its exception propagates and the stored mode is
            // not updated.
            securityMode = SecurityMode.alternativeTo(securityMode);
            startSession(securityMode, timeoutConfig, radioListener);
        }
        // Reached only after a successful start, so the device keeps the mode that actually
        // worked.
        updateSecurityMode(securityMode);
    }

    /**
     * Legacy device types skip the RF interface version read during connect.
     */
    private boolean shouldReadRfifVersion() {
        return !device.getDeviceType().isLegacy();
    }

    private void readRfifVersion() {
        // Any failure is logged as a warning and swallowed, leaving the device's RF interface
        // version unchanged.
        try {
            device.setRfIfcVersion(getRfIfcVersion());
        } catch (IllegalArgumentException | ServiceException e) {
            Logger.warn(e, () -> "Failed to retrieve RFIF version from " + device);
        }
    }

    /**
     * Asked only after the first session start attempt has failed, to decide whether the
     * alternative security mode is tried.
     */
    @FunctionalInterface
    interface ShouldTryOtherMode {
        boolean shouldTryOtherMode();
    }

    private void updateSecurityMode(SecurityMode securityMode) {
        // The device is updated and a view refresh is dispatched only when the mode changed, so
        // repeated starts in the same mode dispatch nothing.
        if (device.getSecurityMode() != securityMode) {
            Logger.debug(() -> "Security mode in " + device + " set to " + securityMode + ". Was: " + device.getSecurityMode());
            device.setSecurityMode(securityMode);
            ModelRegistry.ModeEventBus.dispatch(new ModelEvent(ModelRegistry.ViewKey.UPDATE_DEVICE_INSTALLATION_VIEW));
        }
    }

    /**
     * A failed stop is not rethrown: it is logged, and the call blocks for sessionTimeoutWait
     * instead.
     */
    public void stopSession() {
        Logger.info(() -> "Stopping the session with " + device);
        try {
            sessionController.stop();
        } catch (IllegalArgumentException | ServiceException e) {
            Logger.error(e, () -> "Failed to stop " + device + " session. Sleeping to let the device time out");
            waitForSessionTimeout();
        }
    }

    private void waitForSessionTimeout() {
        // Blocks on the shared session timer for sessionTimeoutWait; the label only identifies the
        // wait.
        sessionTimer.waitFor(sessionTimeoutWait, "DeviceSession -> waitForSessionTimeout");
    }

    SessionController getSessionController() {
        return sessionController;
    }

    /**
     * Only sends the set-mode command; the device object's stored mode is changed by
     * updateSecurityMode, not here.
     */
    public void setSecurityMode(final ApCmdSecurityModeRec mode) {
        sendAndReceive2(APCMD_MSGID_SET_SECURITY_MODE, mode);
    }

    public ApCmdPhyLoc getPhysicalLocation() {
        return new ApCmdPhyLoc(readParamOrReport(APCMD_PARAMID_INFO_PHYSICAL_LOCATION, ApCmdPhyLoc.getReportName()));
    }

    public EventLog createLog(StateListener listener) {
        EventLog eventLog = new EventLog(device);
        // Fetches entries into the new log before returning it, so the result is already filled.
        retrieveLog(eventLog, listener);
        return eventLog;
    }

    public Set<ApCmdStatus> getStatus() {
        // Read with an empty report label; the 16-bit value is decoded into the set of status
        // flags.
        ApCmdU16 payload = readParamOrReport(APCMD_PARAMID_STATUS, "").readU16();
        return ApCmdStatus.from(payload);
    }

    public AperioClient getConnection() {
        return connection;
    }

    SecurityKeys getSessionConfig() {
        return sessionConfig;
    }

    Duration getTimeoutConfig() {
        return timeoutConfig;
    }

    Duration getSessionTimeoutWait() {
        return sessionTimeoutWait;
    }

    /**
     * Rebuilds the controller with the current device field, so a device given to setDevice is
     * used from here on.
     */
    public void setConnection(AperioClient connection) {
        this.connection = connection;
        this.sessionController = new SessionController(connection, device, sessionConfig);
    }

    public boolean isDeviceUsable() {
        Device device = getDevice();
        // A device counts as usable only when it is not a ComHub and its device type is not marked
        // unsupported.
        return !ComHubUtils.isComHub(device)
                && !device.getDeviceType().isUnsupported();
    }

    /**
     * Each subclass turns the generic update command into its own result.
     */
    public abstract CommandResult createUpdateCommand(UpdateCommand updateCommand);
}
