/*
 * Runs one radio session with a single device: it starts and stops the secured session, reads and
 * writes parameters, pulls the event log, checks that the device is alive with a ping, and streams
 * a firmware image to it block by block. Almost every request goes through sendAndReceive, which
 * sends through the TransactionClient to the device's UHF address and then checks the response
 * against the expected message id. Parameter reads also check that the param id in the response
 * matches the one requested. Session setup and teardown go through the SessionHandler built in the
 * constructor, while subclasses supply doStart and executeUpdateCommand. The device object is
 * shared state: starting a session may rewrite its security mode and RFIF version and fire a
 * model-change event.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareBlock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceLog;
import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ResponseValidationException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeInitExtended;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdLogGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgFwUpgradeDataRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdPingRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ResponseValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.PingConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * doStart(ListenerProxy) is abstract and package-private, so only a subclass in this same package
 * can implement it; a subclass elsewhere would have to stay abstract.
 */
public abstract class DeviceSession<DeviceType extends Device<?>> {

    /**
     * Package-visible so subclasses in this package share the same logger; the retry count also
     * caps how many extra responses sendFwBlockPart will read.
     */
    static final Log LOGGER = LogFactory.getLog(DeviceSession.class);
    static final int TRANSMISSION_RETRY_COUNT = 3;

    /**
     * Max number of logs that can be stored in the device.
     */
    private static final int MAX_LOGS_IN_DEVICE = 200;
    /**
     * Sent as the ping payload and expected back unchanged in the ping response's echo data; any
     * other echo fails the ping.
     */
    private static final ApCmdU16 PING_MAGIC_NUMBER = new ApCmdU16(66L);

    /**
     * Built once in the constructor from the initial device and customer key; start, stop and
     * resetSystem all act on this one handler.
     */
    private final SessionHandler sessionHandler;
    private final TransactionClient<?, ?> transactionClient;
    private final AperioSecurityKeysWrapper customerKey;
    /**
     * Passed to SessionHandler.startSession as the time allowed for the session to come up.
     */
    private final TimeWrapper startSessionTimeout;
    /**
     * How long to sleep after a failed start or stop, so that the device's own session expires
     * before anything else is tried.
     */
    private final TimeWrapper sessionTimeout;
    /**
     * Shared by the pre-ping delay, the session-timeout waits and the lock activation listener,
     * which gets it in start.
     */
    private final Sleeper sleeper = new Sleeper();
    /**
     * Not final because setDevice can replace it; the SessionHandler keeps the device it was
     * constructed with.
     */
    private DeviceType device;

    DeviceSession(TransactionClient<?, ?> transactionClient, DeviceType device, AperioSecurityKeysWrapper customerKey, TimeWrapper startSessionTimeout, TimeWrapper sessionTimeout) {
        this.transactionClient = transactionClient;
        this.device = device;
        this.customerKey = customerKey;
        this.sessionHandler = new SessionHandler(transactionClient, device, customerKey);
        this.startSessionTimeout = startSessionTimeout;
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * It sends to the device a request to reboot.
     */
    public void resetSystem(ApCmdReset apCmdReset) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("System reset for " + device);
        }

        // The reset request must get a valid response before anything else happens; if
        // sendAndReceive throws, the handler is not invalidated.
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_SYSTEM_RESET, apCmdReset);

        // The handler is invalidated only when the reset record says the com hub restarted; other
        // resets leave the current session handler as it is.
        if (apCmdReset.isComHubRestarted()) {
            sessionHandler.invalidate();
        }
    }

    /**
     * Send a ApCmdParamId command to the device, parse and validate the response.
     * @param paramId the param ID.
     */
    public ReadAperioCommand retrieve(ParamId paramId) throws ServiceException {
        // The device's protocol decides both the message id used for a parameter get and how the
        // param id is encoded into the request.
        DeviceCommunicationProtocol protocol = device.getProtocol();
        ReadAperioCommand response = sendAndReceive(protocol.getParameterGetMsgId(), createApCmdParamId(paramId, protocol));
        ParamId returnParamId = parseReceivedParamId(protocol, response);
        // Validate.isTrue throws IllegalArgumentException rather than ServiceException, which is
        // why tryToRetrieveRfifVersion and stop catch both types.
        Validate.isTrue(paramId.equals(returnParamId), "Invalid return param Id. Expected: " + paramId
                + ", Recieved: " + returnParamId);
        return response;
    }

    private ApCmdParamId createApCmdParamId(ParamId paramId, DeviceCommunicationProtocol protocol) throws UnknownCommandException {
        try {
            // The ApCmdParamId constructor rejects a param id the protocol cannot encode with
            // IllegalArgumentException; it is turned into UnknownCommandException naming the
            // device.
            return new ApCmdParamId(protocol, paramId);
        } catch (IllegalArgumentException e) {
            throw new UnknownCommandException(device + " does not support " + paramId, device, e);
        }
    }

    private ParamId parseReceivedParamId(DeviceCommunicationProtocol protocol, ReadAperioCommand readAperioCommand) throws ServiceException {
        return ApCmdParamId.getParamId(protocol, readAperioCommand);
    }

    /**
     * Sends the message using the default callback timeout.
     *
     * @see TransactionClient#DEFAULT_CALLBACK_TIMEOUT
     */
    ReadAperioCommand sendAndReceive(ApCmdMsgId apCmdMsgId, ApCmdDataType... args) throws ServiceException {
        // Convenience overload for callers that have no special timeout needs.
        return sendAndReceive(TransactionClient.DEFAULT_CALLBACK_TIMEOUT, apCmdMsgId, args);
    }

    ReadAperioCommand sendAndReceive(TimeWrapper timeout, ApCmdMsgId apCmdMsgId, ApCmdDataType... args) throws ServiceException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Starting sendAndReceive() to " + device + ".  ApCmdMsgId: " + apCmdMsgId + ", data: " + CommaSeparatedValueWriter.toSeparatedString(args));
        }
        // The response is validated before it is returned, so callers only see responses that
        // passed ResponseValidator for the message id they sent; a failed check surfaces as an
        // exception that retrieveLog inspects.
        ReadAperioCommand response = transactionClient.sendAndReceive(device.getUhfAddress(), timeout, apCmdMsgId, args);
        validateResponse(response, apCmdMsgId);
        return response;
    }

    private void validateResponse(final ReadAperioCommand response, final ApCmdMsgId expectedApCmdMsgId) throws ServiceException {
        // The capabilities byte is read before the validator runs; responses from sendAndReceive
        // and from receiveAndDecrypt both go through this same order.
        response.readCapabilitiesByte();
        new ResponseValidator(expectedApCmdMsgId, response, device).validateResponse();
    }

    /**
     * Waits for the device to send an encrypted message and try to decrypt it.
     */
    ReadAperioCommand receiveAndDecrypt(ApCmdMsgId expectedApCmdMsgId) throws ServiceException {
        // Sends nothing; it only takes the next incoming message, which sendFwBlockPart uses to
        // pick up a response that arrives late.
        ReadAperioCommand response = transactionClient.receiveAndDecrypt();
        validateResponse(response, expectedApCmdMsgId);
        return response;
    }

    /**
     * Retrieves the {@link ApCmdChannelMask channelMask} from the device.
     *
     * @return the channel mask retrieved
     * @throws ServiceException if any error occurs
     */
    public ApCmdChannelMask retrieveChannelMask() throws ServiceException {
        return new ApCmdChannelMask(retrieve(LegacyParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK));
    }

    /**
     * Retrieves the {@link ApCmdChannel channel} from the device.
     *
     * @return the channel retrieved
     * @throws ServiceException if any error occurs
     */
    public ApCmdChannel retrieveActiveChannel() throws ServiceException {
        // readU8 reads the channel number from the response body after retrieve has already
        // checked the param id.
        return ApCmdChannel.valueOf(retrieve(LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL).readU8());
    }

    /**
     * Retrieves the {@link ApCmdRfIfcVersion RFIF version} from the device.
     *
     * @return the RFIF version retrieved
     * @throws ServiceException if any error occurs
     */
    public ApCmdRfIfcVersion retrieveRfifVersion() throws ServiceException {
        return new ApCmdRfIfcVersion(retrieve(LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION));
    }

    /**
     * Retrieves the {@link UhfMacAddress MAC address} from the device.
     *
     * @return the MAC address retrieved
     * @throws ServiceException if any error occurs
     */
    public UhfMacAddress retrieveMacAddress() throws ServiceException {
        return new UhfMacAddress(retrieve(LegacyParamId.APCMD_PARAMID_CONF_UHF_MACADDR));
    }

    /**
     * Asks for entries one index at a time until the device signals the end or the index reaches
     * MAX_LOGS_IN_DEVICE. Example: a device holding 37 entries answers indexes 0 to 36; the
     * request for index 37 fails with APCMD_RSP_FAIL_PARAM_VALUE and the loop stops with 37
     * entries. If the device holds 200 entries, the loop ends at the bound without any end
     * response.
     */
    void retrieveLog(DeviceLog<?, ?> log, ProgressListener progressListener) throws ServiceException {
        // The progress total is fixed at 200 whatever the device holds, so a short log finishes
        // well below 100 percent.
        final ProgressCounter progressCounter = new ProgressCounter(progressListener, MAX_LOGS_IN_DEVICE, log.getProgressMessageTranslationKey(), device.getName());
        int index = 0;
        while (index < MAX_LOGS_IN_DEVICE) {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Retrieving log entry with index: " + index);
            }
            try {
                // The index advances only after the entry has been added and progress reported, so
                // a thrown exception leaves the entries read so far in the log object.
                ReadAperioCommand response = sendAndReceive(log.getApCmdMsgId(), new ApCmdLogGet(index));
                log.addEntry(response, createLogEntryTimeStamp(response));
                progressCounter.progress();
                index++;
            } catch (ResponseValidationException e) {
                // Only this response code means the end of the log; any other validation failure
                // is rethrown and ends the retrieval.
                if (ApCmdRspCode.APCMD_RSP_FAIL_PARAM_VALUE == e.getApCmdRspCode()) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Received end of log at index: " + index);
                    }
                    break;
                } else {
                    throw e;
                }
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Retrieved " + log.size() + " log entries from " + device);
        }
    }

    /**
     * Package-private and not final, so a subclass in this package can change how a log entry's
     * timestamp is parsed from the response.
     */
    ApCmdTimeStamp createLogEntryTimeStamp(ReadAperioCommand readAperioCommand) throws ServiceException {
        return new ApCmdTimeStamp(readAperioCommand);
    }

    /**
     * Retrieves general device info from the device.
     *
     * @return the device info retrieved
     * @throws ServiceException if any error occurs
     */
    public ApCmdDeviceInfo retrieveDeviceInfo() throws ServiceException {
        return new ApCmdDeviceInfo(retrieve(LegacyParamId.APCMD_PARAMID_INFO_DEVICE));
    }

    /**
     * Upgrades the firmware in this device.
     *
     * @param fwImage the firmware image
     * @param progressListener the listener to report progress to
     * @throws ServiceException if any error occurs
     */
    public void upgradeFirmware(FirmwareImage fwImage, ProgressListener progressListener) throws ServiceException {
        // Each block follows the same sequence: an init message, then every data part in order,
        // then an end message carrying the block's CRC. The next block's init is sent only after
        // that.
        final ProgressCounter progressCounter = new ProgressCounter(progressListener, fwImage.getTotalSize(), "upgrade-firmware.dialog.progress.title");
        int blockCount = 0;
        // Only the first block's init is flagged TRUE; the flag is cleared after the first init is
        // sent.
        ApCmdBoolean firstBlock = ApCmdBoolean.TRUE;
        for (FirmwareBlock fwBlock : fwImage.getBlocks()) {
            blockCount++;
            try {
                // The fallback applies per block: each block tries the older init message first
                // and sends the extended one only if that call throws UnknownCommandException.
                sendFwInitMessage(fwImage, firstBlock, fwBlock, blockCount);
            } catch (UnknownCommandException ex) {
                // Try new format in case the old message is not supported.
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Device answered unknown command for old ApCmdFwUpgradeInit, trying new one", ex);
                }
                sendFwInitExtendedMessage(fwImage, firstBlock, fwBlock, blockCount);
            }

            // Clearing the flag here, after the init has gone out and before the parts are sent,
            // marks every later block as not first.
            if (firstBlock.isTrue()) {
                firstBlock = ApCmdBoolean.FALSE;
            }
            List<ApCmdFwUpgradeData> blockParts = fwBlock.getParts();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Starting transmission of " + blockParts.size() + " block parts");
            }

            for (int i = 0; i < blockParts.size(); i++) {
                ApCmdFwUpgradeData fwBlockPart = blockParts.get(i);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Sending block part " + (i + 1) + " of " + blockParts.size());
                }
                sendFwBlockPart(fwBlockPart);
                // Progress advances once for each acknowledged part; it is measured against the
                // image's total size given to the counter.
                progressCounter.progress();
            }
            // Closes this block with its CRC before the loop moves to the next block's init.
            sendFwEndMessage(fwBlock);
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Upgrade done!");
        }
    }

    /**
     * Both init variants carry the same fields (start address, data length, image identifier,
     * first-block flag, block size) and differ only in message type and id.
     */
    private void sendFwInitMessage(final FirmwareImage fwImage, final ApCmdBoolean firstBlock,
                                   final FirmwareBlock fwBlock, final int blockCount) throws ServiceException {
        ApCmdFwUpgradeInit fwUpgradeInit = new ApCmdFwUpgradeInit(fwBlock.getStartAddress(),
                fwBlock.getTotalBlockDataLength(), fwImage.getIdentifier(), firstBlock,
                fwImage.getBlockSize());

        sendFirmwareInit(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT, fwUpgradeInit, blockCount, fwImage);
    }

    private void sendFwInitExtendedMessage(final FirmwareImage fwImage, final ApCmdBoolean firstBlock,
                                           final FirmwareBlock fwBlock, final int blockCount) throws ServiceException {
        ApCmdFwUpgradeInitExtended fwUpgradeInitExtended = new ApCmdFwUpgradeInitExtended(fwBlock.getStartAddress(),
                fwBlock.getTotalBlockDataLength(), fwImage.getIdentifier(), firstBlock,
                fwImage.getBlockSize());

        sendFirmwareInit(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED, fwUpgradeInitExtended, blockCount, fwImage);
    }

    /**
     * blockCount is 1-based, so the log reads "block 1 of n" for the first block.
     */
    private void sendFirmwareInit(ApCmdMsgId msgId, ApCmdDataType fwUpgradeInit, int blockCount, FirmwareImage fwImage) throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Sending " + fwUpgradeInit.getClass().getSimpleName()
                    + " message for block " + blockCount + " of " + fwImage.getBlocks().size());
        }
        sendAndReceive(msgId, fwUpgradeInit);
    }

    private void sendFwBlockPart(final ApCmdFwUpgradeData fwBlockPart) throws ServiceException {
        ApCmdMsgId apCmdMsgId = ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA;
        // The first response to check is the one returned for this very send.
        ApCmdMsgFwUpgradeDataRsp dataRsp = new ApCmdMsgFwUpgradeDataRsp(sendAndReceive(apCmdMsgId, fwBlockPart));

        // A response to an earlier block part may have been lost; keep reading responses
        // until the one for the expected block part number arrives.
        int retries = 1;

        // Extra responses are read until one carries this part's block number. Example with
        // TRANSMISSION_RETRY_COUNT 3, expecting part 5: responses for 3 and 4 are skipped, then 5
        // ends the loop. retries goes 1, 2, 3 and allows three extra reads; a fourth mismatch
        // throws CommunicationTimeoutException.
        while (!dataRsp.getBlockNumber().equals(fwBlockPart.getBlockNumber())) {
            if (retries++ > TRANSMISSION_RETRY_COUNT) {
                throw new CommunicationTimeoutException("Timeout while waiting for an ApCmdMsgFwUpgradeDataRsp with right block part number. Expected block part: " + fwBlockPart.getBlockNumber());
            }

            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Received FW Upgrade Response OK with unexpected block part number. Expected " + fwBlockPart.getBlockNumber() + " but got " + dataRsp.getBlockNumber() + ". Possibly a lost RSP message. We'll wait for the next one to see if we get the expected...");
            }

            // Hit or miss, we're going to get another RSP message...
            ReadAperioCommand response = receiveAndDecrypt(apCmdMsgId);
            // The late response is validated against the data message id and then parsed again for
            // its block number on the next loop check.
            dataRsp = new ApCmdMsgFwUpgradeDataRsp(response);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Got new FW Upgrade Response message with number " + dataRsp.getBlockNumber());
            }
        }
    }

    private void sendFwEndMessage(final FirmwareBlock fwBlock) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Sending upgrade end command, crc: " + fwBlock.getCrc());
        }
        // The end message carries only the block's CRC.
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_END, new ApCmdFwUpgradeEnd(fwBlock.getCrc()));
    }

    public DeviceType getDevice() {
        return device;
    }

    /**
     * Replaces only this session's device field; the SessionHandler keeps the device it was
     * constructed with.
     */
    void setDevice(DeviceType device) {
        this.device = device;
    }

    /**
     * Waits the configured delay, then sends the ping with the configuration's own timeout and
     * retry count. This call goes straight to the TransactionClient and does not pass through
     * validateResponse. Any ServiceException, including the echo mismatch thrown inside the try,
     * is wrapped into a new one with the same translation key.
     */
    public void sendPingAndWaitForResponse(final PingConfiguration pingConfiguration, final String errorMessageTranslationKey) throws ServiceException {
        try {
            sleeper.sleep(pingConfiguration.getTimeBeforeFirstPing(), "DeviceSession -> sendPingAndWaitForResponse");
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Sending ping, " + pingConfiguration);
            }
            ReadAperioCommand response = transactionClient.sendAndReceive(device.getUhfAddress(), pingConfiguration.getTimeout(), pingConfiguration.getRetries(), ApCmdMsgId.APCMD_MSGID_PING, PING_MAGIC_NUMBER);
            ApCmdPingRsp apCmdPingRsp = new ApCmdPingRsp(response);
            // The echo must equal the value sent; a different echo means the answer is not taken
            // as this ping's response.
            if (!apCmdPingRsp.getEchoData().equals(PING_MAGIC_NUMBER)) {
                throw new ServiceException("Invalid ping response " + apCmdPingRsp.getEchoData() + " from " + device + ". Expected " + PING_MAGIC_NUMBER, errorMessageTranslationKey);
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Valid ping response received from " + device);
            }
        } catch (ServiceException e) {
            throw new ServiceException("Exception during send Ping and wait for response to " + device, e, errorMessageTranslationKey);
        }
    }

    /**
     * Retrieves the version for MCUs located in UHF/RFIF and SE.
     * @param mcuId identifier for the MCU.
     * @return the version for the MCU.
     */
    public Version retrieveMcuVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        // Order matters: an SE identifier is read as an SIO version, a bootloader identifier as a
        // bootloader version, and anything else as a regular firmware version.
        if (mcuId.isSeFirmware()) {
            return retrieveApCmdSioVersion(mcuId);
        }
        if (mcuId.isBootloaderFirmware()) {
            return retrieveBootloaderVersion(mcuId);
        }
        return retrieveApCmdFwVersion(mcuId);
    }

    private ApCmdSioVersion retrieveApCmdSioVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        return new ApCmdSioVersion(retrieveFirmwareVersionData(mcuId));
    }

    private ReadAperioCommand retrieveFirmwareVersionData(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        return retrieve(mcuId.getFwVersionParamId());
    }

    public ApCmdFwVersion retrieveApCmdFwVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        return new ApCmdFwVersion(retrieveFirmwareVersionData(mcuId));
    }

    /**
     * Needs two parameter reads when the MCU has a bootloader and one when it does not, because
     * the bootloader part is then UNKNOWN without asking the device.
     */
    public FirmwareVersion retrieveFirmwareVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        ApCmdFwVersion apCmdFwVersion = retrieveApCmdFwVersion(mcuId);
        ApCmdBootloaderVersion apCmdBootloaderVersion = retrieveBootloaderVersion(mcuId);
        FirmwareVersion firmwareVersion = new FirmwareVersion(mcuId, apCmdFwVersion, apCmdBootloaderVersion);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Device firmware version: " + firmwareVersion);
        }
        return firmwareVersion;
    }

    private ApCmdBootloaderVersion retrieveBootloaderVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
        // An MCU without a bootloader gets the UNKNOWN constant, so no request is sent for it.
        if (mcuId.hasBootloader()) {
            return new ApCmdBootloaderVersion(retrieve(mcuId.getBootloaderVersionParamId()));
        }
        return ApCmdBootloaderVersion.UNKNOWN;
    }

    /**
     * Sends a {@link ApCmdParamId parameter} to a device with the specified value.
     *
     * @param paramId the parameter identity for the value
     * @param apCmdDataType the value to set
     * @throws ServiceException if any error occurs
     */
    public void send(ParamId paramId, ApCmdDataType apCmdDataType) throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating " + paramId + " to " + apCmdDataType + " in " + device);
        }
        doSend(paramId, apCmdDataType);
    }

    private void doSend(ParamId paramId, ApCmdDataType apCmdDataType) throws ServiceException {
        DeviceCommunicationProtocol protocol = device.getProtocol();
        // The set message carries the encoded param id followed by the value, using the protocol's
        // set message id; only the response is validated, and the value is not read back.
        sendAndReceive(protocol.getParameterSetMsgId(), createApCmdParamId(paramId, protocol), apCmdDataType);
    }

    /**
     * Updates a {@link ApCmdParamId parameter} to a device with the specified value. Same as
     * {@link #send(ParamId, ApCmdDataType)} except that the value is not logged.
     * @param paramId the parameter identity for the value
     * @param apCmdDataType the value to set
     */
    public void sendWithoutLogging(ParamId paramId, ApCmdDataType apCmdDataType) throws ServiceException {
        // Goes down the same path as send; only the log line differs, leaving out the value.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating " + paramId + " in " + device);
        }
        doSend(paramId, apCmdDataType);
    }

    /**
     * Starts a session with the device the will be terminated either by {@link #stop()} or implicitly
     * by a timeout
     * @throws ServiceException if any error occurs
     */
    public void start() throws ServiceException {
        // ListenerProxy.NULL is passed, so no progress events are seen by the caller.
        start(ListenerProxy.NULL);
    }

    /**
     * Starts a session with the device the will be terminated either by {@link #stop()} or implicitly
     * by a timeout, reporting progress to the specific listener
     * @throws ServiceException if any error occurs
     */
    public void start(ListenerProxy listenerProxy) throws ServiceException {
        // The progress event is sent before any session traffic, so a listener sees "connecting"
        // even if doStart then fails.
        listenerProxy.onProgress(new ProgressEvent("connecting.to", device.getName()));
        doStart(listenerProxy);
        // Runs only after doStart returned without throwing; the RFIF version is fetched only if
        // it is unknown or not a defined version.
        if (isRfifVersionInvalid()) {
            tryToRetrieveRfifVersion();
        }
    }

    abstract void doStart(ListenerProxy listenerProxy) throws ServiceException;

    /**
     * Tries the device's recorded security mode, or the customer mode if none is defined. After
     * one failure it may try the inverted mode. Example: mode undefined, customer mode fails, the
     * predicate says yes, and the inverted mode is tried; if that also fails, its exception
     * propagates. On success the device is updated to the mode that worked.
     */
    void doStart(DeviceActivationSettings deviceActivationSettings, LockActivationListener lockActivationListener,
                 SecurityModePredicate securityModePredicate) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting session with " + device);
        }

        ApCmdSecurityMode securityMode = device.getSecurityMode();
        if (!securityMode.isDefined()) {
            securityMode = ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Security mode is undefined. Trying with security mode " + securityMode);
            }
        }

        try {
            start(securityMode, deviceActivationSettings, lockActivationListener);
        } catch (ServiceException e) {
            // The predicate is consulted only after a first failure. That failed start has already
            // slept the full session timeout, so a fallback attempt always costs one
            // sessionTimeout wait first.
            if (securityModePredicate.shouldTryOtherMode()) {
                securityMode = ApCmdSecurityMode.invertSecurityMode(securityMode);
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Failed to start session. Trying with security mode " + securityMode);
                }
                start(securityMode, deviceActivationSettings, lockActivationListener);
            } else {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Failed to start session.");
                }
                throw e;
            }
        }
        // Reached only when one of the two attempts succeeded, so the device records the mode that
        // actually opened the session.
        updateDeviceSecurityMode(securityMode);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Session started with " + device + " in " + securityMode);
        }
    }

    private boolean isRfifVersionInvalid() {
        ApCmdRfIfcVersion rfifVersion = device.getRfifVersion();
        return rfifVersion.isUnknown() || ! rfifVersion.isDefinedVersion();
    }

    /**
     * A failed RFIF read is only logged, so a session that started stays usable even if the
     * version stays unknown.
     */
    private void tryToRetrieveRfifVersion() {
        try {
            device.setRfifVersion(retrieveRfifVersion());
        } catch (IllegalArgumentException | ServiceException e) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Failed to retrieve RFIF version from " + device, e);
            }
        }
    }

    private void updateDeviceSecurityMode(ApCmdSecurityMode securityMode) {
        // Comparing enum constants with != is exact; the model-change event fires only when the
        // mode really changed, so an unchanged mode causes no view refresh.
        if (device.getSecurityMode() != securityMode) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Security mode in " + device + " set to " + securityMode + ". Was: " + device.getSecurityMode());
            }
            device.setSecurityMode(securityMode);
            ModelChangeEventManager.INSTANCE.fireModelChangeEvent(new ModelChangeEvent(ModelChangeEventManager.SourceKey.UPDATE_DEVICE_INSTALLATION_VIEW));
        }
    }

    void start(final ApCmdSecurityMode securityMode, DeviceActivationSettings deviceActivationSettings, LockActivationListener lockActivationListener) throws ServiceException {
        // An undefined mode is a precondition failure that throws IllegalArgumentException before
        // any waiting starts; doStart always passes a defined mode.
        Validate.isTrue(securityMode.isDefined(), "Security mode " + securityMode.name() + " not supported");
        try {
            // The listener waits long enough for every activation attempt. Example: a 5000 ms
            // timeout with 2 retries gives 5000 × (1 + 2) = 15000 ms.
            lockActivationListener.startWaitingForLockActivation(TimeWrapper.setMilliseconds(deviceActivationSettings.getTimeout().getMilliseconds() * (1 + deviceActivationSettings.getMaxNumberOfRetries())), sleeper);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Starting session in security mode " + securityMode.name() + " with " + device);
            }
            sessionHandler.startSession(securityMode, deviceActivationSettings, lockActivationListener, startSessionTimeout);
        } catch (ServiceException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Could not start session with " + device, e);
            }
            // On failure, the listener is told about the timeout and the session-timeout sleep
            // runs before the exception is rethrown; the finally block runs only after that sleep.
            lockActivationListener.lockActivationTimedOut(device);
            waitForSessionTimeout();
            throw e;
        } finally {
            // Runs on success and on failure alike, so the listener always stops waiting whichever
            // way the start ends.
            lockActivationListener.doneWaitingForLockActivation();
        }
    }

    /**
     * Stop the session with the device. If stopping fails, waits for the session to time out.
     */
    public void stop() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Stopping the session with " + device);
        }
        // Both expected failure types are absorbed, so stop itself never throws them; the caller
        // is blocked for sessionTimeout instead.
        try {
            sessionHandler.stopSession();
        } catch (IllegalArgumentException | ServiceException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Failed to stop the session with " + device + ". Sleeping to let the device time out", e);
            }
            waitForSessionTimeout();
        }
    }

    private void waitForSessionTimeout() {
        // Blocks the calling thread for the whole configured session timeout.
        sleeper.sleep(sessionTimeout, "DeviceSession -> waitForSessionTimeout");
    }

    /**
     * Package-private accessors for subclasses in this package, which need the collaborators
     * passed to the constructor.
     */
    SessionHandler getSessionHandler() {
        return sessionHandler;
    }

    /**
     * Sets the security mode on the device.
     * @param securityModeRecord the security mode to set
     * @throws ServiceException if any error occurs
     */
    public void setSecurityMode(ApCmdSecurityModeRec securityModeRecord) throws ServiceException {
        // Only sends the record and validates the reply; the security mode recorded on the device
        // object is not changed here.
        this.sendAndReceive(ApCmdMsgId.APCMD_MSGID_SET_SECURITY_MODE, securityModeRecord);
    }

    /**
     * Retrieves the physical location from the device.
     *
     * @return the physical location retrieved
     * @throws ServiceException if any error occurs
     */
    public ApCmdPhyLoc retrievePhysicalLocation() throws ServiceException {
        return new ApCmdPhyLoc(retrieve(LegacyParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION));
    }

    /**
     * Retrieve an {@link DeviceEventLog event log} from the device.
     *
     * @return the event log retrieved
     * @throws ServiceException if any error occurs
     */
    public DeviceEventLog retrieveEventLog(ProgressListener progressListener) throws ServiceException {
        // A new log is built on each call, so entries never pile up across retrievals.
        DeviceEventLog lockEventLog = new DeviceEventLog(device);
        retrieveLog(lockEventLog, progressListener);
        return lockEventLog;
    }

    /**
     * Retrieves the status from the device.
     *
     * @return the status retrieved
     * @throws ServiceException if any error occurs
     */
    public Set<ApCmdStatusBits> retrieveStatusBits() throws ServiceException {
        // The whole status is one byte, which parseBits turns into the set of bits that are set.
        return ApCmdStatusBits.parseBits(retrieve(LegacyParamId.APCMD_PARAMID_STATUS).readU8());
    }

    /**
     * Executes an update command applicable for this device
     *
     * @param updateCommand update command
     * @return results of the update command execution
     * @throws ServiceException in case of an error in the update procedure
     */
    public abstract UpdateCommandResult executeUpdateCommand(UpdateCommand updateCommand) throws ServiceException;

    public TransactionClient<?, ?> getTransactionClient() {
        return transactionClient;
    }

    AperioSecurityKeysWrapper getCustomerKey() {
        return customerKey;
    }

    TimeWrapper getStartSessionTimeout() {
        return startSessionTimeout;
    }

    TimeWrapper getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Supplied by a subclass, often as a lambda; doStart asks it once, only after the first start
     * attempt fails, whether to try the inverted security mode.
     */
    @FunctionalInterface
    interface SecurityModePredicate {
        boolean shouldTryOtherMode();
    }
}
