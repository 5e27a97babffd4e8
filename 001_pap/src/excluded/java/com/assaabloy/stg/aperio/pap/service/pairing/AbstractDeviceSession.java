/*
 * Runs one session with one radio-linked device: it reads and writes device parameters by id,
 * fetches version and firmware info, pages through logs, uploads firmware block by block, pings,
 * and starts or stops a security session. Nearly every request goes through
 * sendCommandWithTimeout, which sends to the device's UHF link and then validates the reply in
 * awaitResponse; readParameter also checks that the reply echoes the requested parameter id. The
 * connection, the device and the log cache are shared with a SecuritySessionManager, which is
 * rebuilt whenever the device or the connection is replaced. Subclasses supply connectTransport
 * and buildUpdateCommand, and connectWithListener calls connectTransport before anything that
 * needs the RF interface version.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.error.exception.ResponseException;
import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.firmware.ApCmdValueFactory;
import com.assaabloy.stg.aperio.pap.domain.firmware.U8ValueFactory;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareBlock;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.gui.view.event.ViewChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.bus.dispatch.EventBus;
import com.assaabloy.stg.aperio.pap.gui.view.event.bus.dispatch.ViewType;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInit3;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInitExtended;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdLogGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdFwUpgradeDataRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdPingRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdResponseValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Set;

import org.tinylog.Logger;

public abstract class AbstractDeviceSession<D extends Device> {
    /**
     * Extra receive attempts allowed in sendFwUpgradeData after a mismatched part number. Attempt
     * starts at 1, so mismatches at attempts 1, 2 and 3 each read another response, and a fourth
     * mismatch throws.
     */
    static final int MAX_ATTEMPTS = 3;
    /**
     * Upper bound for readLogs: it reads indices 0 to 199 at most, and the same value sizes its
     * progress task.
     */
    private static final int MAX_LOG_ENTRIES = 200;
    /**
     * Sent with every ping and expected back unchanged; any other echoed value fails sendPing.
     */
    private static final ApCmdU16 PING_PAYLOAD = ApCmdU16.fromLong(66L);
    /**
     * Not final: setDevice and setConnection replace it so it always wraps the current connection
     * and device.
     */
    private SecuritySessionManager sessionHandler;
    private AperioTransactionClient connection;
    private final LockSettings logCache;
    private final TimeWrapper timeoutSettings;
    private final TimeWrapper sessionTimeout;
    /**
     * Passed to the listener in startSession and used for every wait here: before the first ping
     * and while waiting out a failed session.
     */
    private final Sleeper sessionLock = new Sleeper();
    private D device;

    /**
     * The session manager is built from the same connection, device and log cache that this
     * session keeps, so both work against one link.
     */
    AbstractDeviceSession(AperioTransactionClient connection, D device, LockSettings logCache,
                          TimeWrapper timeoutSettings, TimeWrapper sessionTimeout) {
        this.connection = connection;
        this.device = device;
        this.logCache = logCache;
        this.sessionHandler = new SecuritySessionManager(connection, device, logCache);
        this.timeoutSettings = timeoutSettings;
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Keeps the device's stored mode only when it is manufacture or customer; any other state
     * falls back to customer, which startSession accepts.
     */
    private static ApCmdSecurityMode resolveSecurityMode(Device device) {
        ApCmdSecurityMode mode = device.getState();
        if (!mode.isManufactureOrCustomer()) {
            Logger.debug(() -> "Security mode is undefined. Trying with security mode " + ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER);
            mode = ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER;
        }
        return mode;
    }

    /**
     * Same read as readParameter, but on a ServiceException or IllegalArgumentException it first
     * stores titleKey as the device's string value for this parameter, then rethrows the same
     * exception unchanged.
     */
    public ReadAperioCommand readParameterOrFail(ParamIdType paramId, String titleKey) {
        try {
            return readParameter(paramId);
        } catch (ServiceException | IllegalArgumentException e) {
            device.setStringParam(paramId, titleKey);
            throw e;
        }
    }

    /**
     * Builds a get request with the device's protocol (its get message id plus the encoded
     * parameter id), sends it with the default timeout, and decodes the parameter id from the
     * reply. If the reply carries a different id, the precondition fails, so a caller never parses
     * a value meant for another parameter.
     */
    public ReadAperioCommand readParameter(ParamIdType paramId) {
        DeviceCommunicationProtocol clockInfo = device.getClockInfo();
        ReadAperioCommand commandResponse = sendCommand(clockInfo.getGetMessage(), createParamIdCommand(paramId, clockInfo));
        ParamIdType extractedParamId = extractParamId(clockInfo, commandResponse);
        Preconditions.requireCondition(paramId.equals(extractedParamId),
                () -> "Invalid return param Id. Expected: " + paramId + ", Received: " + extractedParamId);
        return commandResponse;
    }

    /**
     * An IllegalArgumentException from ApCmdParamId means this protocol cannot encode the id, so
     * it is turned into an UnknownCommandException that names both the device and the parameter.
     */
    private ApCmdParamId createParamIdCommand(ParamIdType paramId, DeviceCommunicationProtocol clockInfo) {
        try {
            return new ApCmdParamId(clockInfo, paramId);
        } catch (IllegalArgumentException e) {
            throw new UnknownCommandException(device + " does not support " + paramId, device, e);
        }
    }

    private ParamIdType extractParamId(DeviceCommunicationProtocol clockInfo, ReadAperioCommand commandResponse) throws ServiceException{
        return ApCmdParamId.fromReadCommand(clockInfo, commandResponse);
    }

    /**
     * Shorthand for the common case: default callback timeout.
     */
    ReadAperioCommand sendCommand(ApCmdMsgId msgId, ApCmdDataType... payload) {
        return sendCommandWithTimeout(TimeoutConfiguration.DEFAULT_CALLBACK_TIMEOUT, msgId, payload);
    }

    /**
     * Sends to the device's UHF link and waits for the reply. The reply is validated against msgId
     * before it is returned, so callers receive only accepted responses in their raw form and
     * parse them themselves.
     */
    ReadAperioCommand sendCommandWithTimeout(TimeoutConfiguration timeout, ApCmdMsgId msgId, ApCmdDataType... payload) {
        ReadAperioCommand response = connection.sendAndReceive(device.getUhfLink(), timeout, msgId, payload);
        awaitResponse(response, msgId);
        return response;
    }

    /**
     * A factory reset is sent with its own timeout; any other reset uses the default one. When the
     * reset data says a new session is needed, the manager's session is invalidated after the
     * reset command succeeds, so it is not reused.
     */
    public void resetSystem(ApCmdReset apCmdDeviceAddress) {
        Logger.debug(() -> "System reset for " + device);
        if (apCmdDeviceAddress.isFactoryReset()) {
            sendCommandWithTimeout(TimeoutConfiguration.FACTORY_RESET_CALLBACK_TIMEOUT, ApCmdMsgId.APCMD_MSGID_SYSTEM_RESET, apCmdDeviceAddress);
        } else {
            sendCommandWithTimeout(TimeoutConfiguration.DEFAULT_CALLBACK_TIMEOUT, ApCmdMsgId.APCMD_MSGID_SYSTEM_RESET, apCmdDeviceAddress);
        }
        if (apCmdDeviceAddress.requiresNewSession()) {
            sessionHandler.invalidateSession();
        }
    }

    /**
     * Shared validation for sent and received replies: the reply must report zero capabilities,
     * and the validator checks it against the expected message id and the device.
     */
    private void awaitResponse(ReadAperioCommand commandResponse, ApCmdMsgId messageId) throws ServiceException{
        commandResponse.expectZeroCapabilities();
        new ApCmdResponseValidator(messageId, commandResponse, device).validate();
    }

    /**
     * Reads the next incoming reply without sending anything. sendFwUpgradeData uses it to collect
     * a later response after one arrived out of order.
     */
    ReadAperioCommand receiveResponse(ApCmdMsgId messageId) {
        ReadAperioCommand commandResponse = connection.receiveAndDecrypt();
        awaitResponse(commandResponse, messageId);
        return commandResponse;
    }

    /**
     * Channel mask read; on failure the mask's title key is stored on the device.
     */
    public ApCmdChannelMask getChannelMask() {
        return new ApCmdChannelMask(readParameterOrFail(ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, ApCmdChannelMask.titleKey()));
    }

    /**
     * The current channel is a single unsigned byte, mapped to a channel value by its code.
     */
    public ApCmdChannel getCurrentChannel() {
        return ApCmdChannel.fromCode(readParameterOrFail(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL,
                ApCmdChannel.titleKey()).readU8());
    }

    /**
     * Uses plain readParameter, so a failure here stores no title key on the device.
     */
    public UhfMacAddress getMacAddress() {
        return new UhfMacAddress(readParameter(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR));
    }

    public ApCmdRfIfcVersion getRfIfcVersion() {
        return new ApCmdRfIfcVersion(readParameter(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION));
    }

    /**
     * Builds the PAN id tag first, through PanIdReader working on this session, and then requests
     * entries by index starting at 0. The device signals the end of the log with
     * APCMD_RSP_FAIL_PARAM_VALUE. Any other ResponseException stops the read and propagates. For
     * example, with 37 entries, indices 0 to 36 are added, index 37 ends the loop, and the
     * progress task has advanced 37 of 200 steps.
     */
    void readLogs(AbstractLog<?, ?> log, ComHubSelector lockTools) {
        ProgressTask task = new ProgressTask(lockTools, MAX_LOG_ENTRIES, log.getProgressText(), device.getFirmwareName());

        PanIdReader panIdReader = new PanIdReader();
        log.setExtraTag(panIdReader.describePanId(this));

        int logIndex = 0;
        while (logIndex < MAX_LOG_ENTRIES) {
            final int index = logIndex; //effective final needed for lambda expression
            Logger.trace(() -> "Retrieving log entry with index: " + index);
            try {
                ReadAperioCommand commandResponse = sendCommand(log.getLogMessageId(), new ApCmdLogGet(logIndex));
                log.addEntry(commandResponse, parseTimeStamp(commandResponse));
                task.advance();
            } catch (ResponseException responseException) {
                if (ApCmdRspCode.APCMD_RSP_FAIL_PARAM_VALUE.equals(responseException.getResponse())) {
                    Logger.info(() -> "Received end of log at index: " + index);
                    break;
                }
                throw responseException;
            }
            logIndex++;
        }
        Logger.info(() -> "Retrieved " + log.getEntryCount() + " log entries from " + device);
    }

    /**
     * Package-visible so log readers and subclasses can decode the timestamp from an entry reply
     * in the same way.
     */
    ApCmdTimeStamp parseTimeStamp(ReadAperioCommand logEntry) throws ServiceException{
        return new ApCmdTimeStamp(logEntry);
    }

    public ApCmdDeviceInfo getDeviceInfo() {
        // On failure the device-info title key is stored for this parameter.
        ApCmdDeviceInfo deviceInfo = new ApCmdDeviceInfo(readParameterOrFail(ParamId.APCMD_PARAMID_INFO_DEVICE, ApCmdDeviceInfo.getTitleKey()));
        Logger.trace(() -> "RawDeviceType when retrieving DeviceInfo parameter " + ParamId.APCMD_PARAMID_INFO_DEVICE + " for device : " + device.getHardwareName() + " " + deviceInfo);
        return deviceInfo;
    }

    public PowerModuleType getPowerModuleType() {
        // Reads an extended parameter id, which still goes through readParameter's protocol
        // encoding.
        return PowerModuleType.fromCommand(readParameterOrFail(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE, PowerModuleType.getTitle()));
    }

    public ApCmdExtendedSecureHwVersion getExtendedSecureHwVersion() {
        ApCmdExtendedSecureHwVersion apCmdExtendedSecureHwVersion = new ApCmdExtendedSecureHwVersion(readParameterOrFail(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, ApCmdDeviceInfo.getTitleKey()));
        Logger.trace(() -> "RawDeviceType when retrieving DeviceInfo parameter " + ParamId.APCMD_PARAMID_INFO_DEVICE + " for device : " + device.getHardwareName() + " " + apCmdExtendedSecureHwVersion);
        return apCmdExtendedSecureHwVersion;
    }

    public ApCmdExtendedHwVersion getExtendedHwVersion() {
        // Extended main hardware version; failure stores its own title key.
        return new ApCmdExtendedHwVersion(readParameterOrFail(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, ApCmdExtendedHwVersion.titleKey()));
    }

    public ApCmdHwVersion getHwVersion() {
        // Basic main hardware version read.
        return new ApCmdHwVersion(readParameterOrFail(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, ApCmdHwVersion.getTitleKey()));
    }

    /**
     * Legacy init payload. The cast requires the image's block value to be an ApCmdU8, which holds
     * on the path where upgradeFirmware found a U8ValueFactory.
     */
    private static ApCmdDataType buildFwUpgradeInit(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block) {
        return new ApCmdFwUpgradeInit(
                block.getStartAddress(), block.getTotalDataLength(),
                image.getProductType(), isFirstUpgrade,
                (ApCmdU8) image.getBlockValue()
        );
    }

    /**
     * Same fields as the legacy init, sent under the extended init message id when the device
     * rejects the legacy one.
     */
    private static ApCmdDataType buildFwUpgradeInitExtended(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block) {
        return new ApCmdFwUpgradeInitExtended(
                block.getStartAddress(), block.getTotalDataLength(),
                image.getProductType(), isFirstUpgrade,
                (ApCmdU8) image.getBlockValue()
        );
    }

    /**
     * Third init form, chosen for every image whose value factory is not U8ValueFactory; it casts
     * the block value to ApCmdU16.
     */
    private static ApCmdDataType buildFwUpgradeInit3(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block) {
        return new ApCmdFwUpgradeInit3(
                block.getStartAddress(), block.getTotalDataLength(),
                image.getProductType(), isFirstUpgrade,
                (ApCmdU16) image.getBlockValue()
        );
    }

    /**
     * blockCount is used only for the trace log in sendUpgradeMessage.
     */
    private void sendFwUpgradeInit(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block, int blockCount) {
        sendUpgradeMessage(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT, buildFwUpgradeInit(image, isFirstUpgrade, block), blockCount, image);
    }

    private void sendFwUpgradeInitExtended(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block, int blockCount) {
        sendUpgradeMessage(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED, buildFwUpgradeInitExtended(image, isFirstUpgrade, block), blockCount, image);
    }

    private void sendFwUpgradeInit3(FirmwareImage image, ApCmdBoolean isFirstUpgrade, FirmwareBlock block, int blockCount) {
        sendUpgradeMessage(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT_3, buildFwUpgradeInit3(image, isFirstUpgrade, block), blockCount, image);
    }

    /**
     * Each block is sent as one init, then all its data parts in order, then an end message with
     * the block CRC, before the next block starts. Only the first init carries TRUE as the
     * first-upgrade flag. For example, two blocks of three parts give init(TRUE), three data, end,
     * init(FALSE), three data, end. Progress is sized by the image's total size and advanced once
     * per data part.
     */
    public void upgradeFirmware(FirmwareImage image, ComHubSelector hub) {
        Logger.info(() -> "Starting upgrade to " + image.getProductType() + ", numbers of blocks " + image.getBlocks());
        ApCmdValueFactory valueFactory = image.getValueFactory();
        ProgressTask progressTask = new ProgressTask(hub,
                image.getTotalSize(), "upgrade-firmware.dialog.progress.title");
        int blockCounter = 0;
        ApCmdBoolean isFirstUpgradeCommand = ApCmdBoolean.TRUE;
        for (FirmwareBlock block : image.getBlocks()) {
            blockCounter++;

            // With a U8 factory the legacy init is tried first for every block. If the device
            // answers unknown command, the same block is retried with the extended init. Other
            // failures propagate and end the upgrade.
            if (valueFactory instanceof U8ValueFactory) {
                try {
                    sendFwUpgradeInit(image, isFirstUpgradeCommand, block, blockCounter);
                } catch (UnknownCommandException e) {
                    Logger.error(e, "Device answered unknown command for old ApCmdFwUpgradeInit, trying new one");
                    sendFwUpgradeInitExtended(image, isFirstUpgradeCommand, block, blockCounter);
                }
            } else {
                sendFwUpgradeInit3(image, isFirstUpgradeCommand, block, blockCounter);
            }
            // After the first block's init, every later init says this is not the first upgrade
            // command.
            if (isFirstUpgradeCommand.isTrue()) {
                isFirstUpgradeCommand = ApCmdBoolean.FALSE;
            }

            int totalParts = block.getParts().getCount();

            // Counts from 1 and is used only in the debug log.
            int partCounter = 1;
            for (ApCmdFwUpgradeData dataPart : block.getParts().getData()) {
                final int blockToSend = partCounter;
                Logger.debug(() -> "Sending block part " + blockToSend + " of " + totalParts);
                sendFwUpgradeData(dataPart);
                progressTask.advance();
                partCounter++;
            }
            sendUpgradeEnd(block);
        }
        Logger.info(() -> "Upgrade done, " + image.getProductType());
    }

    /**
     * Sends the chosen init payload with the default timeout; a rejected reply stops the upgrade
     * through the thrown exception.
     */
    private void sendUpgradeMessage(ApCmdMsgId cmdId, ApCmdDataType apCmdFwUpgradeInit, int blockCounter, FirmwareImage image) {
        Logger.trace(() -> "Sending " + apCmdFwUpgradeInit.getClass().getSimpleName() + ", message for block " + blockCounter + " of " + image.getBlockCount());
        sendCommand(cmdId, apCmdFwUpgradeInit);
    }

    /**
     * The reply's part number must equal the block number of the part just sent. A different
     * number is treated as a stale reply to an earlier part: more replies are read without
     * resending, up to MAX_ATTEMPTS times, and then a TimeoutException is thrown.
     */
    private void sendFwUpgradeData(ApCmdFwUpgradeData fwUpgradeData) {
        ApCmdMsgId messageId = ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA;
        ApCmdFwUpgradeDataRsp response = new ApCmdFwUpgradeDataRsp(sendCommand(messageId, fwUpgradeData));

        int attempt = 1;
        while (!response.getPartNumber().equals(fwUpgradeData.getBlockNumber())) {
            if (attempt <= MAX_ATTEMPTS) {
                attempt++;

                final ApCmdFwUpgradeDataRsp unexpectedResponse = response;
                Logger.warn(() -> "Received FW Upgrade Response OK with unexpected "
                        + "block part number. Expected " + fwUpgradeData.getBlockNumber()
                        + " but received " + unexpectedResponse.getPartNumber() + ". Possibly "
                        + "a lost RSP message. Will wait for the next response..."
                );

                response = new ApCmdFwUpgradeDataRsp(receiveResponse(messageId));

                final ApCmdFwUpgradeDataRsp nextResponse = response;
                Logger.trace(() -> "Got new FW Upgrade Response message with number "
                        + nextResponse.getPartNumber());
            } else {
                throw new TimeoutException(
                        "Timeout while waiting for an ApCmdMsgFwUpgradeDataRsp with right block part number."
                                + " Expected block part: " + fwUpgradeData.getBlockNumber());
            }
        }
    }

    public D getDevice() {
        return device;
    }

    /**
     * Rebuilding the manager means any session the old manager held is no longer used by this
     * session.
     */
    void setDevice(D device) {
        this.device = device;
        this.sessionHandler = new SecuritySessionManager(connection, device, logCache);
    }

    /**
     * Closes the block just sent by passing its CRC to the device.
     */
    private void sendUpgradeEnd(FirmwareBlock completedBlock) {
        Logger.debug(() -> "Sending upgrade end command, crc: " + completedBlock.getCrc());
        sendCommand(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_END, new ApCmdFwUpgradeEnd(completedBlock.getCrc()));
    }

    /**
     * The checks run in a fixed order: secure-element types go to the assembly version, PSB and
     * main application types go to the bootloader version, and every other type reads its
     * application version.
     */
    public VersionInfo getFirmwareVersion(McuFirmwareType type) {
        if (type.isSecureElement()) {
            return getAssemblyVersion(type);
        }
        if (type.isPsbAndMainApplication()) {
            return getBootloaderVersion(type);
        }
        return getAppVersion(type);
    }

    /**
     * The extended assembly read is used only for SE assembly types, and only when the device's
     * cached RF interface version supports that feature. Otherwise the type's own firmware-version
     * parameter is read.
     */
    protected VersionInfo getAssemblyVersion(McuFirmwareType type) {
        if (type.isSeAssembly() && FirmwareFeature.SE_ASSEMBLIES_VERSION.isSupportedBy(getDevice().getRfIfcVersion())) {
            return getExtendedSioAssemblyVersion();
        }
        return getSioVersion(type);
    }

    /**
     * Parses the type's firmware-version parameter as a SIO version.
     */
    public ApCmdSioVersion getSioVersion(McuFirmwareType type) {
        return new ApCmdSioVersion(sendSioVersionCommand(type));
    }

    public VersionInfo getExtendedSioAssemblyVersion() {
        return new ApCmdExtendedSioAssemblyVersion(readParameter(ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION));
    }

    /**
     * Reads the parameter the type names for its firmware version; getAppVersion uses it as well.
     */
    private ReadAperioCommand sendSioVersionCommand(McuFirmwareType type) {
        ParamIdType paramIdGetAppVersion = type.getFirmwareVersionParam();
        return readParameter(paramIdGetAppVersion);
    }

    /**
     * An UnknownCommandException is caught first and rethrown as is, so an unsupported parameter
     * does not clear the device's stored string. Any other ServiceException or
     * IllegalArgumentException sets that string to empty and then rethrows.
     */
    public FirmwareVersion getAppVersion(McuFirmwareType type) {
        try {
            return new FirmwareVersion(sendSioVersionCommand(type));
        } catch (UnknownCommandException e) {
            throw e;
        } catch (ServiceException | IllegalArgumentException e) {
            ParamIdType paramId = type.getFirmwareVersionParam();
            getDevice().setStringParam(paramId, "");
            throw e;
        }
    }

    /**
     * Waits the policy's initial delay on sessionLock, then sends through sendWithRetries with the
     * policy's retry count and pause. The reply payload must equal PING_PAYLOAD. Any
     * ServiceException, including that mismatch, is wrapped with the device and the caller's
     * explanation.
     */
    public void sendPing(RetryPolicy retryPolicy, String explanation) {
        try {
            sessionLock.sleep(retryPolicy.getWaitTimeBeforeFirstPing());
            Logger.info(() -> "Sending ping, " + retryPolicy);
            ReadAperioCommand commandResponse = connection.sendWithRetries(device.getUhfLink(),
                    retryPolicy.getSleepTimeBetweenRetries(),
                    retryPolicy.getNumberOfRetries(),
                    ApCmdMsgId.APCMD_MSGID_PING,
                    new ApCmdDataType[]{PING_PAYLOAD});
            ApCmdPingRsp pingResponse = new ApCmdPingRsp(commandResponse);
            if (!pingResponse.getPayload().equals(PING_PAYLOAD)) {
                throw new ServiceException("Invalid ping response " + pingResponse.getPayload() + " from "
                        + device + ". Expected " + PING_PAYLOAD, explanation);
            }
            Logger.info(() -> "Valid ping response received from " + device);
        } catch (ServiceException e) {
            throw new ServiceException("Exception during send Ping and wait for response to " + device, e, explanation);
        }
    }

    /**
     * A type without a bootloader version returns DEFAULT_VERSION and sends nothing. A failed read
     * sets the device's string for the bootloader parameter to empty and rethrows.
     */
    private ApCmdBootloaderVersion getBootloaderVersion(McuFirmwareType type) {
        if (type.hasBootloaderVersion()) {
            try {
                return new ApCmdBootloaderVersion(readParameter(type.getBootloaderVersionParam()));
            } catch (ServiceException | IllegalArgumentException e) {
                getDevice().setStringParam(type.getBootloaderVersionParam(), "");
                throw e;
            }
        }
        return ApCmdBootloaderVersion.DEFAULT_VERSION;
    }

    /**
     * Two separate reads, the application version first and then the bootloader version, so a
     * failure in the first one skips the second.
     */
    public FirmwareInfo getFirmwareInfo(McuFirmwareType targetMcu) {
        FirmwareVersion appVersion = getAppVersion(targetMcu);
        ApCmdBootloaderVersion bootloaderVersion = getBootloaderVersion(targetMcu);
        FirmwareInfo firmwareInfo = new FirmwareInfo(targetMcu, appVersion, bootloaderVersion);
        Logger.info(() -> device + " firmware version: " + firmwareInfo);
        return firmwareInfo;
    }

    /**
     * Sends the protocol's set message with the encoded parameter id followed by the value; an
     * unsupported id throws UnknownCommandException before anything is sent.
     */
    private void updateParamInternal(ParamIdType paramId, ApCmdDataType param) {
        DeviceCommunicationProtocol mode = device.getClockInfo();
        ApCmdMsgId message = mode.getSetMessage();
        sendCommand(message, createParamIdCommand(paramId, mode), param);
    }

    /**
     * Differs from updateParameterQuietly only in logging the new value at info level.
     */
    public void updateParameter(ParamIdType paramId, ApCmdDataType param) {
        Logger.info(() -> "Updating " + paramId + " to " + param + " in " + device);
        updateParamInternal(paramId, param);
    }

    /**
     * Connects with a listener hub that is never notified.
     */
    public void connect() {
        connectWithListener(RadioListenerHub.EMPTY);
    }

    /**
     * The listener is told first, then the subclass opens the transport. If the cached RF
     * interface version is not supported, it is read afterwards, because version-dependent checks
     * such as getAssemblyVersion and canUseSession use it.
     */
    public void connectWithListener(RadioListenerHub radioListener) {
        radioListener.send(new FormattedMessage("connecting.to", device.getFirmwareName()));
        connectTransport(radioListener);
        if (shouldRetrieveRfIfcVersion()) {
            retrieveRfIfcVersion();
        }
    }

    /**
     * Logs only the parameter id, at trace level, so the value is left out of the logs.
     */
    public void updateParameterQuietly(ParamIdType paramId, ApCmdDataType param) {
        Logger.trace(() -> "Updating " + paramId + " in " + device);
        updateParamInternal(paramId, param);
    }

    /**
     * Subclass hook that opens the link; it runs before the RF interface version is read.
     */
    abstract void connectTransport(RadioListenerHub radioListener);

    /**
     * Only manufacture or customer mode is accepted. The listener gets a total wait budget of
     * timeout times (1 + retries), for example 2000 ms with 2 retries gives 6000 ms, together with
     * sessionLock. On a ServiceException the listener is told the port changed, then the session
     * timeout is slept through before rethrowing. onConnected is called in every case once the try
     * block is entered.
     */
    void startSession(ApCmdSecurityMode recipient,
                      DeviceActivationSettings settings,
                      RadioListener listener) {

        Preconditions.requireCondition(recipient.isManufactureOrCustomer(),
                () -> "Security mode " + recipient.name() + " not supported");

        try {
            listener.onEvent(TimeWrapper.fromMillis(settings.getTimeout().getTimeMilliseconds()
                    * (1 + settings.getMaxRetries())), sessionLock);

            Logger.debug(() -> "Tries to start session with " + device + " in " + recipient);
            Logger.debug(() -> "*** Tries to start session with " + device + " in " + device.getPowerInfo());
            sessionHandler.startSession(recipient, settings, listener, timeoutSettings);

            Logger.info(() -> "Session started with " + device + " in " + recipient);
            Logger.debug(() -> "*** Session started with " + device + " in " + device.getPowerInfo());
        } catch (ServiceException e) {
            // The stack trace is logged only when debug is on; otherwise the failure is a single
            // info line.
            if (Logger.isDebugEnabled()) {
                Logger.error(e, () -> "Unable to start session with " + device + " in " + recipient);
            } else {
                Logger.info(() -> "Unable to start session with " + device + " in " + recipient + " " + e.getMessage());
            }
            listener.onPortChanged(device);
            waitForSessionTimeout();
            throw e;
        } finally {
            listener.onConnected();
        }
    }

    /**
     * Tries the mode from resolveSecurityMode. On a ServiceException the policy decides whether to
     * try the opposite mode once; a failure there propagates. Each failed attempt has already
     * waited the session timeout inside startSession. Only after a success is the working mode
     * stored on the device.
     */
    void startSessionWithFallback(DeviceActivationSettings settings, RadioListener listener,
                                  FallbackPolicy fallbackPolicy) {
        ApCmdSecurityMode targetState = resolveSecurityMode(device);
        try {
            startSession(targetState, settings, listener);
        } catch (ServiceException e) {
            if (fallbackPolicy.shouldTryOtherMode()) {
                targetState = ApCmdSecurityMode.opposite(targetState);
                startSession(targetState, settings, listener);
            } else {
                Logger.warn(() -> "Failed to start session.");
                throw e;
            }
        }
        updateSecurityMode(targetState);
    }

    /**
     * True when the cached RF interface version is not marked supported, meaning it must be read
     * from the device.
     */
    private boolean shouldRetrieveRfIfcVersion() {
        return !device.getRfIfcVersion().isSupported();
    }

    /**
     * Failure is only logged, so connecting still succeeds with the old cached version.
     */
    private void retrieveRfIfcVersion() {
        try {
            device.setRfIfcVersion(getRfIfcVersion());
        } catch (IllegalArgumentException | ServiceException e) {
            Logger.warn(e, () -> "Failed to retrieve RFIF version from " + device);
        }
    }

    /**
     * The device state is changed, and a view refresh published, only when the mode differs from
     * the stored one.
     */
    private void updateSecurityMode(ApCmdSecurityMode securityMode) {
        if (device.getState() != securityMode) {
            Logger.debug(() -> "Security mode in " + device + " set to " + securityMode + ". Was: " + device.getState());
            device.setState(securityMode);
            EventBus.publish(new ViewChangeEvent(ViewType.UPDATE_DEVICE_INSTALLATION_VIEW));
        }
    }

    /**
     * Stop failures are not propagated. The session timeout is slept instead, so the device has
     * time to drop the session on its own.
     */
    public void stopSession() {
        Logger.info(() -> "Stopping the session with " + device);
        try {
            sessionHandler.stopSession();
        } catch (IllegalArgumentException | ServiceException e) {
            Logger.error(e, () -> "Failed to stop " + device + " session. Sleeping to let the device time out");
            waitForSessionTimeout();
        }
    }

    /**
     * Blocks for the configured session timeout on sessionLock, labelled for its context.
     */
    private void waitForSessionTimeout() {
        sessionLock.sleepWithContext(sessionTimeout, "DeviceSession -> waitForSessionTimeout");
    }

    SecuritySessionManager getSessionHandler() {
        return sessionHandler;
    }

    /**
     * Sends the security-mode record with the default timeout; no local state changes.
     */
    public void setSecurityMode(ApCmdSecurityModeRec mode) {
        sendCommand(ApCmdMsgId.APCMD_MSGID_SET_SECURITY_MODE, mode);
    }

    public ApCmdPhyLoc getPhysicalLocation() {
        // Physical location read; failure stores its title key.
        return new ApCmdPhyLoc(readParameterOrFail(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, ApCmdPhyLoc.titleKey()));
    }

    /**
     * Builds a fresh event log for the current device and fills it through readLogs.
     */
    public EventLog readEventLog(ComHubSelector hub) {
        EventLog eventLog = new EventLog(device);
        readLogs(eventLog, hub);
        return eventLog;
    }

    public Set<ApCmdStatusBits> getStatusFlags() {
        // Status flags are one unsigned byte decoded into a set of bits. On failure an empty
        // string is stored as the title.
        return ApCmdStatusBits.fromCode(readParameterOrFail(ParamId.APCMD_PARAMID_STATUS, "").readU8());
    }

    public AperioTransactionClient getConnection() {
        return connection;
    }

    LockSettings getLogCache() {
        return logCache;
    }

    TimeWrapper getTimeoutSettings() {
        return timeoutSettings;
    }

    TimeWrapper getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * As in setDevice, the session manager is rebuilt around the new connection.
     */
    public void setConnection(AperioTransactionClient connection) {
        this.connection = connection;
        this.sessionHandler = new SecuritySessionManager(connection, device, logCache);
    }

    /**
     * False for ComHub devices and for devices whose RF interface version is older than an Aperio
     * V3 lock. It uses the cached version, so it is meaningful only after connectWithListener has
     * filled it in.
     */
    public boolean canUseSession() {
        Device device = getDevice();
        return !LockTypes.isComHub(device) && !device.getRfIfcVersion().isOlderThanAperioV3Lock();
    }

    /**
     * Subclass-specific conversion of an update command into its result.
     */
    public abstract UpdateCommandResult buildUpdateCommand(UpdateCommand updateCommand);

    /**
     * Lets the caller decide, through a lambda, whether startSessionWithFallback retries with the
     * opposite security mode.
     */
    @FunctionalInterface
    interface FallbackPolicy {
        boolean shouldTryOtherMode();
    }
}
