/*
 * Drives a USB radio through a single Communication object built on the inherited data link, which
 * holds the sequence numbers, security session and connection-lost listeners. Each public
 * operation becomes a request ID plus arguments, sent by sendAndValidateCallbackAndCheckSuccess
 * with the result kind to check (UHF, parameter or management). Pairing and unpairing then wait
 * for a separate event callback and compare its event with the expected one. Scans repeat a scan
 * request a fixed number of rounds and gather the callbacks of each round into one set. Pairing
 * mode is switched on before waiting for a device and switched off again in a finally block.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.transaction;

import static com.assaabloy.stg.aperio.pap.domain.RadioChannels.ALLOWED_RADIO_CHANNELS;
import static com.assaabloy.stg.aperio.pap.util.GlobalFunctions.addBrackets;
import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notNull;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CommunicatorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResultEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback.UhfEventCb;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback.UhfScanCb;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbRadioTransactionClient extends TransactionClient<ComPort, UsbRadioDataLink> {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioTransactionClient.class);
    // Time to sleep after a management reset
    private static final TimeWrapper SLEEP_TIME_AFTER_MANAGEMENT_RESET = TimeWrapper
            .setMilliseconds(400);
    /**
     * Pause after each scan round, including the last, before the next scan request or before
     * returning.
     */
    private static final TimeWrapper SLEEP_TIME_AFTER_PERFORMING_SCAN = TimeWrapper
            .setMilliseconds(200);

    /**
     * Exact number of scan rounds for a full scan. Every round runs even if earlier rounds found
     * devices, so the name's "retries" means rounds.
     */
    private static final int MAX_NUMBER_OF_SCAN_RETRIES = 5;
    /**
     * Round count for a quick scan; with 2, performScan sends two UHF_SCAN requests.
     */
    private static final int MAX_NUMBER_OF_QUICK_SCAN_RETRIES = 2;

    /**
     * Used to compute and check the pairing deadline in letDevicesPair.
     */
    private final Clock clock = new SystemClock();
    private final Sleeper sleeper = new Sleeper();
    /**
     * Every request, callback and security operation goes through this object, so its sequence
     * numbers and session are shared by all methods here.
     */
    private final Communication communication;

    public UsbRadioTransactionClient() {
        super(new UsbRadioDataLink());
        // Built after super so that getDataLink returns the link just passed to the superclass.
        communication = new Communication(getDataLink());
    }

    /**
     * Changes channel mask on portable radio
     * 
     */
    public void changeChannelMask(ApCmdChannelMask channelMask,
            CommunicatorType communicatorType) throws ServiceException {
        notNull(channelMask, "Channel mask was null");
        // Both checks throw IllegalArgumentException before any radio traffic, so a rejected mask
        // leaves the radio untouched.
        isTrue(ALLOWED_RADIO_CHANNELS.areChannelsAllowed(channelMask.values()),
                "Channel mask " + channelMask + " contains channels that are not allowed. "
                        + "Allowed channels are: " + ALLOWED_RADIO_CHANNELS);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Setting USB radio channel mask to: " + channelMask
                    + ", allowed channels " + ALLOWED_RADIO_CHANNELS);
        }

        // The mask is stored first. UHF_INIT is sent only if that write succeeds, because a failed
        // parameter result throws before the next step.
        setParameter(LegacyParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, channelMask);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Initializing USB radio. " + communicatorType);
        }

        uhfInit(communicatorType);
    }

    private void uhfInit(CommunicatorType communicatorType) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("uhfInit, isCoordinator = " + communicatorType);
        }


        // The communicator type is the sole argument, and the reply must carry a UHF success
        // result.
        sendAndReceiveResponseParserAndCheckUhfSuccess(UhfRequestResponseId.UHF_INIT,
                communicatorType);
    }

    /**
     * Calls uhf_set_pairing_mode toggling the pairing enabled flag
     * 
     */
    private void setPairingMode(ApCmdBoolean enablePairing) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Setting Pairing Mode to " + enablePairing);
        }

        // The request carries the enable flag followed by ApCmdCredential.UNKNOWN as its
        // credential argument.
        sendAndReceiveResponseParserAndCheckUhfSuccess(UhfRequestResponseId.UHF_SET_PAIRING_MODE,
                enablePairing, ApCmdCredential.UNKNOWN);
    }

    /**
     * Calls uhf_pair_specific for given short address and pan id
     * 
     * @param shortAddress to perform pairing for
     * @param panId to be used as part of pairing
     * @param channel to perform pairing on
     * @throws ServiceException if pairing fails or nothing has been received back within timeout
     */
    public void pairSpecific(UhfAddress shortAddress, ApCmdAddr panId, ApCmdChannel channel)
            throws ServiceException {
        notNull(shortAddress, "Short address may not be null!");
        notNull(panId, "PAN id may not be null!");
        notNull(channel, "Channel may not be null!");

        // Arguments go in the order channel, PAN address, short address. A success here only means
        // the request was accepted; the pairing outcome arrives later as an event callback.
        sendAndReceiveResponseParserAndCheckUhfSuccess(UhfRequestResponseId.UHF_PAIR_SPECIFIC,
                channel, panId.getAddress(), shortAddress.getAddress());

        final UhfEventCb callback = new UhfEventCb(
                validateCallbackAndSendResponse(UhfRequestResponseId.UHF_EVENT_CALLBACK));

        // Throws ServiceException if the callback reports any event other than PAIRED.
        assertResult(UhfEvent.PAIRED, callback.getEvent());
    }

    private ReadAperioCommand validateCallbackAndSendResponse(UhfRequestResponseId expectedRequestId)
            throws ServiceException {
        // Every callback wait in this class that goes through this helper is bounded by the
        // inherited DEFAULT_CALLBACK_TIMEOUT.
        return communication.validateCallbackAndSendResponse(expectedRequestId,
                DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * Calls uhf_unpair for given short address
     * 
     */
    public void unpair(UhfAddress shortAddress) throws ServiceException {
        // As with pairing, the immediate reply only confirms the request. The UNPAIRED event must
        // then arrive as a callback within the callback timeout.
        sendAndReceiveResponseParserAndCheckUhfSuccess(UhfRequestResponseId.UHF_UNPAIR,
                shortAddress);

        final UhfEventCb callback = new UhfEventCb(
                validateCallbackAndSendResponse(UhfRequestResponseId.UHF_EVENT_CALLBACK));

        assertResult(UhfEvent.UNPAIRED, callback.getEvent());
    }

    /**
     * Sets pairing mode for given period of time
     * 
     * @param timeout
     * @return short address found or exception if timeout
     */
    public UhfAddress letDevicesPair(TimeWrapper timeout,
            LockActivationListener lockActivationListener) throws ServiceException {
        // Enabling happens outside the try, so if it fails, the finally block is not reached and
        // no disable request is sent.
        setPairingMode(ApCmdBoolean.TRUE);

        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Waiting for devices to pair for " + timeout);
            }

            // Deadline is the current clock time plus the timeout. The loop checks it only before
            // each callback wait, so it can overrun by up to one DEFAULT_CALLBACK_TIMEOUT. For
            // example, with a 30 s timeout, a wait that starts at 29.9 s still runs to its own
            // timeout.
            final TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeout, clock);

            while (!endTime.hasPassedOrIsEqual(clock)) {
                try {
                    final UhfEventCb callback = new UhfEventCb(
                            validateCallbackAndSendResponse(UhfRequestResponseId.UHF_EVENT_CALLBACK));

                    // Events other than PAIRED are dropped and the loop keeps waiting until the
                    // deadline.
                    if (callback.getEvent() == UhfEvent.PAIRED) {
                        lockActivationListener.lockResponded();

                        // The callback's first argument is taken as the short address of the
                        // device that paired.
                        return new UhfAddress(callback.getArgument1());
                    }
                } catch (ServiceException e) { // NOSONAR
                    // Intentionally ignored
                }
            }
        } finally {
            setPairingMode(ApCmdBoolean.FALSE);
        }

        // Reached only when the deadline passes without a PAIRED event. By this point the finally
        // block has already disabled pairing mode.
        throw new UsbRadioTimeoutException("No device was paired", "offline.lock.connection.failed");
    }

    private ReadAperioCommand sendAndReceiveResponseParserAndCheckParamSuccess(
            UhfRequestResponseId responseId, ApCmdDataType... apCmdDataTypes) throws ServiceException {
        // Same send path as the UHF variant, but the reply's parameter result is checked instead.
        return communication.sendAndValidateCallbackAndCheckSuccess(ResultEnum.PARAM_RESULT,
                responseId, apCmdDataTypes);
    }

    protected ReadAperioCommand sendAndReceiveResponseParserAndCheckUhfSuccess(
            UhfRequestResponseId responseId, ApCmdDataType... apCmdDataTypes)
            throws ServiceException {
        return communication.sendAndValidateCallbackAndCheckSuccess(ResultEnum.UHF_RESULT,
                responseId, apCmdDataTypes);
    }

    /**
     * Performs management reset on portable radio
     * 
     */
    public void performManagementReset() throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Performing management reset");
        }

        // A management reset replies with a management result, so it bypasses both helper methods
        // and names MGMT_RESULT directly.
        communication.sendAndValidateCallbackAndCheckSuccess(ResultEnum.MGMT_RESULT,
                UhfRequestResponseId.MGMT_RESET);

        // Sequence numbers are cleared only after the reset reply succeeds. If the reset throws,
        // they stay as they were.
        communication.resetSequenceNumbers();

        // Sleep for a short period of time to get USB radio ready to receive new messages

        sleeper.sleep(SLEEP_TIME_AFTER_MANAGEMENT_RESET,
                "UsbRadioTransactionClient -> performManagementReset");
    }

    /**
     * Set parameter, see input enum
     * 
     */
    private void setParameter(LegacyParamId paramId, ApCmdDataType apCmdDataType)
            throws ServiceException {
        // The parameter ID is wrapped with the LEGACY protocol and sent ahead of the value as the
        // first argument.
        sendAndReceiveResponseParserAndCheckParamSuccess(UhfRequestResponseId.PARAMETER_SET,
                createParamIdWithLegacyProtocol(paramId), apCmdDataType);
    }

    private ApCmdDataType createParamIdWithLegacyProtocol(LegacyParamId paramId) {
        return new ApCmdParamId(DeviceCommunicationProtocol.LEGACY, paramId);
    }

    /**
     * Retrieves and returns value requested on input enum.
     * 
     */
    public ReadAperioCommand retrieve(LegacyParamId paramId) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("retrieve() request called - paramId " + addBrackets(paramId));
        }

        // Returns the whole response command, so the caller decodes the parameter value itself.
        return sendAndReceiveResponseParserAndCheckParamSuccess(
                UhfRequestResponseId.PARAMETER_GET, createParamIdWithLegacyProtocol(paramId));
    }

    /**
     * Performs a scan on portable radio
     * 
     * @return Call provided arguments for all succesfull responses
     */
    public Set<UhfScanCb> performQuickScan() throws ServiceException {
        return performScan(MAX_NUMBER_OF_QUICK_SCAN_RETRIES);
    }

    private Set<UhfScanCb> performScan(int maxNumberOfRetries) throws ServiceException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Starting scan. Max number of retries: " + maxNumberOfRetries);
        }
        // Callbacks from all rounds are merged. Repeated reports collapse only as far as
        // UhfScanCb's equals and hashCode allow.
        final Set<UhfScanCb> callBacks = new HashSet<>();
        int i = 0;

        // Post-increment makes the loop run exactly maxNumberOfRetries times. With 2, the checks
        // are 0<2 and 1<2, then 2<2 stops it.
        while (i++ < maxNumberOfRetries) {
            sendAndReceiveResponseParserAndCheckUhfSuccess(UhfRequestResponseId.UHF_SCAN);

            UhfScanCb callback;
            // Reads scan callbacks until one reports done. The done callback is the terminator and
            // is not added to the result. A callback timeout here propagates and discards
            // everything gathered so far.
            do {
                callback = new UhfScanCb(
                        validateCallbackAndSendResponse(UhfRequestResponseId.UHF_SCAN_CALLBACK));

                if (!callback.isDone()) {
                    callBacks.add(callback);
                }
            } while (!callback.isDone());

            sleeper.sleep(SLEEP_TIME_AFTER_PERFORMING_SCAN,
                    "UsbRadioTransactionClient -> performScan");
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Number of ComHubs found during scan: " + callBacks.size());
        }

        return callBacks;
    }

    /**
     * Performs a scan using default values on portable radio
     * 
     * @return Call provided arguments for all succesfull responses
     */
    public Set<UhfScanCb> performScan() throws ServiceException {
        return performScan(MAX_NUMBER_OF_SCAN_RETRIES);
    }

    protected <T extends Enum<?>> void assertResult(final T expected, final T received)
            throws ServiceException {
        // Called with an enum value that comes from a decoded callback, and compared with equals.
        if (!received.equals(expected)) {
            throw new ServiceException(
                    "Request failed. Expected: " + addBrackets(expected) + ", received: "
                            + addBrackets(received));
        }
    }

    @Override
    public ReadAperioCommand sendAndReceive(final UhfAddress uhfAddress, final TimeWrapper timeout,
            final int maxNumberOfRetries, final ApCmdMsgId msgId, final ApCmdDataType... data)
            throws ServiceException {
        // Retries and timeout handling are left entirely to the communication object.
        return communication.sendAndReceive(uhfAddress, timeout, maxNumberOfRetries, msgId, data);
    }

    @Override
    public ReadAperioCommand receiveAndDecrypt() throws ServiceException {
        // Uses the same default callback timeout as the callback waits above.
        return communication.receiveAndDecrypt(DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public ReadAperioCommand receive(final TimeWrapper timeout) throws ServiceException {
        return communication.receive(timeout);
    }

    public void addConnectionLostListener(ConnectionLostListener connectionLostListener) {
        // Listeners are held by the communication object, which observes the connection.
        communication.addConnectionLostListener(connectionLostListener);
    }

    @Override
    public void setSecuritySession(SecuritySessionAes128Rsvd securitySession) {
        // The session is stored in the communication object, which uses it for decrypting received
        // commands.
        communication.setSecuritySession(securitySession);
    }

    @Override
    public boolean hasValidSecuritySession() {
        // Reports the state of the session held by the communication object, not a copy kept here.
        return communication.hasValidSecuritySession();
    }
}
