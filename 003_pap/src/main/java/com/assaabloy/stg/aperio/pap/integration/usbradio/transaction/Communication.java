/*
 * Runs request and callback exchanges with the USB radio over a UsbRadioDataLink. sendAndReceive
 * sends a UHF send-message request and checks its direct response. It then waits for the
 * send-message callback that carries the same handle, and finally for the message callback that
 * holds the payload, decrypting it when the message id needs encryption. Every callback received
 * is acknowledged by sending its response id back. The security session is mutable shared state:
 * it must be set through setSecuritySession before any encrypted message is sent or received.
 * sendAndValidateCallbackAndCheckSuccess covers plain request and response commands, with a
 * bounded retry on errors that allow retrying.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.transaction;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.MessageHandleGenerator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResponseParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResultEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResultInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfSendMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfSendMessageCb;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback.UhfMsgCb;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class Communication {

    private static final Log LOGGER = LogFactory.getLog(Communication.class);
    /**
     * Pause after each retryable error result in sendAndValidateCallbackAndCheckSuccess.
     */
    private static final TimeWrapper SLEEP_TIME_BETWEEN_RETRIES = TimeWrapper.setMilliseconds(200L);
    /**
     * Total number of sends, not extra retries: count starts at 1 and the check 3 > count++ passes
     * after the first and second sends, so the third send is the last.
     */
    private static final int MAX_NUMBER_OF_RESPONSE_PARSER_SEND_RETRIES = 3;
    /**
     * A fresh handle is drawn for every attempt, so callbacks left over from an earlier attempt
     * carry a different handle and are skipped.
     */
    private final MessageHandleGenerator handleGenerator = new MessageHandleGenerator();
    private final ResponseParser responseParser = new ResponseParser();
    private final UsbRadioDataLink dataLink;
    private final Clock clock = new SystemClock();
    private final Sleeper sleeper = new Sleeper();
    /**
     * Starts as UNKNOWN, so encrypted sends and decrypts fail with a ServiceException until
     * setSecuritySession supplies a real session.
     */
    private SecuritySessionAes128Rsvd securitySession = SecuritySessionAes128Rsvd.UNKNOWN;

    Communication(UsbRadioDataLink dataLink) {
        this.dataLink = dataLink;
    }

    /**
     * maxNumberOfRetries counts extra attempts: the loop runs while numberOfRetries <=
     * maxNumberOfRetries, so a value of 2 gives three attempts. Any ServiceException in an
     * attempt, not only a timeout, uses up that attempt.
     */
    ReadAperioCommand sendAndReceive(UhfAddress uhfAddress,
                                     TimeWrapper timeout,
                                     int maxNumberOfRetries,
                                     ApCmdMsgId msgId,
                                     ApCmdDataType... data) throws ServiceException {
        int numberOfRetries = 0;
        while (numberOfRetries <= maxNumberOfRetries) {
            if (numberOfRetries > 0 && LOGGER.isWarnEnabled()) {
                LOGGER.warn("Retry number: " + numberOfRetries + " of " + maxNumberOfRetries);
            }
            // Each attempt gets its own deadline of now plus timeout, which is used by the
            // handle-matching loop and the sleep check.
            TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeout, clock);
            ApCmdU8 handle = handleGenerator.next();
            try {
                processUhfSendMessage(uhfAddress, msgId, handle, data);
                ResultInterface uhfSendMessageCallBackResponseResult = processUhfSendMessageCallBack(endTime, timeout, handle);
                validateSuccess(uhfSendMessageCallBackResponseResult);
                if (msgId.usesEncryption()) {
                    return receiveAndDecrypt(timeout);
                } else {
                    return receive(timeout);
                }
            } catch (ServiceException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Timeout occurred while receiving message callback", e);
                }
                // Sleeps only when the attempt failed before its deadline, and then for the whole
                // timeout rather than the time left. For example, with a 1000 ms timeout and a
                // failure after 300 ms, it waits a further 1000 ms before the next attempt.
                if (!endTime.hasPassedOrIsEqual(clock)) {
                    sleeper.sleep(timeout, "Sleep to ensure gap between different retries");
                }
                numberOfRetries++;
            }
        }
        throw new UsbRadioTimeoutException("Timeout while waiting for response");
    }

    /**
     * Sends the wrapped message and reads the data link's immediate reply, which is parsed as a
     * UHF_SEND_MESSAGE result; a result that is not a success throws before any callback is
     * awaited.
     */
    private void processUhfSendMessage(UhfAddress uhfAddress, ApCmdMsgId apCmdMsgId,
                                       ApCmdU8 handle, ApCmdDataType... apCmdDataTypes) throws ServiceException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Sending message " + apCmdMsgId + " with handle " + handle);
        }
        prepareAndSendMessage(uhfAddress, handle, apCmdMsgId, apCmdDataTypes);
        ReadAperioCommand uhfSendMessageResponse = receive();
        ResultInterface uhfSendMessageResponseResult = responseParser.parse(UhfRequestResponseId.UHF_SEND_MESSAGE, uhfSendMessageResponse, ResultEnum.UHF_RESULT);
        validateSuccess(uhfSendMessageResponseResult);
    }

    /**
     * Skips send-message callbacks whose handle differs from the expected one until a match
     * arrives or endTime passes. Each wait may itself last up to the full timeout, so the loop can
     * run past endTime. If the deadline ends the loop, the result of the last, non-matching
     * callback is returned.
     */
    private ResultInterface processUhfSendMessageCallBack(TimeWrapper endTime,
                                                  TimeWrapper timeout,
                                                  ApCmdU8 expectedHandle) throws ServiceException {
        ApCmdU8 receivedHandle;
        ResultInterface result;
        do {
            ReadAperioCommand response = validateCallbackAndSendResponse(UhfRequestResponseId.UHF_SEND_MESSAGE_CALLBACK, timeout);
            UhfSendMessageCb uhfSendMessageCb = new UhfSendMessageCb(response);
            receivedHandle = uhfSendMessageCb.getHandle();
            result = ResultEnum.valueOf(ResultEnum.UHF_RESULT, uhfSendMessageCb.getUhfResult());
            if (!receivedHandle.equals(expectedHandle) && LOGGER.isWarnEnabled()) {
                LOGGER.warn("Waited on handle " + expectedHandle + " but received handle " + receivedHandle);
            }
        } while (!receivedHandle.equals(expectedHandle) && !endTime.hasPassedOrIsEqual(clock));
        return result;
    }

    private void prepareAndSendMessage(UhfAddress uhfAddress, ApCmdU8 handle,
                                       ApCmdMsgId apCmdMsgId,
                                       ApCmdDataType... apCmdDataTypes) throws ServiceException {
        // The message id comes first, followed by the serialized data types. When encryption is
        // used, the whole array, id included, is encrypted before being wrapped.
        byte[] bytesMsgIdAndDataTypes = ConvertToApCmd.create(apCmdMsgId).add(apCmdDataTypes).toByteRepresentation();
        if (apCmdMsgId.usesEncryption()) {
            if (!hasValidSecuritySession()) {
                throw new ServiceException("Security session is unknown, can't encrypt message.");
            }
            sendUhfSendMessage(uhfAddress, handle, securitySession.encrypt(bytesMsgIdAndDataTypes));
        } else {
            sendUhfSendMessage(uhfAddress, handle, bytesMsgIdAndDataTypes);
        }
    }

    private void sendUhfSendMessage(UhfAddress uhfAddress, ApCmdU8 handle,
                                    byte[] bytesMsgIdAndDataTypes) throws ServiceException {
        // Wraps the bytes with the target radio address and the handle, so the matching callback
        // can be identified.
        ApCmdDataType message = new UhfSendMessage(uhfAddress.getAddress(), handle, bytesMsgIdAndDataTypes);
        send(message.toApCmd().toByteRepresentation());
    }

    /**
     * Reads frames until the deadline and acknowledges each one before checking its id. Receive
     * timeouts are only logged and the loop keeps going, so the only timeout thrown is the final
     * one once the deadline has passed.
     */
    ReadAperioCommand validateCallbackAndSendResponse(UhfRequestResponseId expectedRequestId, TimeWrapper timeToWait) throws ServiceException {
        TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeToWait);
        do {
            try {
                ReadAperioCommand response = receive();
                UhfRequestResponseId receivedRequestId = UhfRequestResponseId.fromRead(response);
                // The acknowledgement is sent even for an unexpected id, so the radio gets a reply
                // for every callback it delivers.
                send(receivedRequestId.getResponseId().toByteRepresentation());
                if (receivedRequestId == expectedRequestId) {
                    return response;
                }
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Expected " + expectedRequestId + " but received " + receivedRequestId);
                }
            } catch (UsbRadioTimeoutException toe) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Timeout while receiving message callback.", toe);
                }
            }
        } while (!endTime.hasPassedOrIsEqual());
        throw new UsbRadioTimeoutException("Time out while waiting for callback response. Time to wait: " + timeToWait);
    }

    /**
     * Sends the request id plus data and parses the direct reply with the given result enum. A
     * retryable error sleeps SLEEP_TIME_BETWEEN_RETRIES and sends again, up to three sends in
     * total; it also sleeps after the third retryable error before validateSuccess throws.
     */
    ReadAperioCommand sendAndValidateCallbackAndCheckSuccess(ResultEnum resultEnum, UhfRequestResponseId responseId,
                                                             ApCmdDataType... apCmdDataTypes) throws ServiceException {
        int count = 1;
        ReadAperioCommand response;
        ResultInterface result;
        do {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sending " + responseId);
            }
            send(ConvertToApCmd.create(responseId).add(apCmdDataTypes).toByteRepresentation());
            response = receive();
            result = responseParser.parse(responseId, response, resultEnum);
            if (result.isRetryingAllowedWhenError()) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Sleeping for " + SLEEP_TIME_BETWEEN_RETRIES + ". Try: " + count +
                            " After unsuccessful send message " + responseId + ", Received " + result);
                }
                sleeper.sleep(SLEEP_TIME_BETWEEN_RETRIES, "Communication -> sendAndValidateCallbackAndCheckSuccess");
            }
        } while (result.isRetryingAllowedWhenError() && MAX_NUMBER_OF_RESPONSE_PARSER_SEND_RETRIES > count++);
        validateSuccess(result);
        return response;
    }

    private void send(byte[] payload) throws ServiceException {
        dataLink.send(new Payload(payload));
    }

    private ReadAperioCommand receive() throws ServiceException {
        return dataLink.receive();
    }

    /**
     * Waits for a UHF_MESSAGE_CALLBACK, acknowledges it and returns the payload it carries, still
     * encrypted if the sender encrypted it.
     */
    ReadAperioCommand receive(TimeWrapper timeout) throws ServiceException {
        UhfMsgCb callback = new UhfMsgCb(validateCallbackAndSendResponse(UhfRequestResponseId.UHF_MESSAGE_CALLBACK, timeout));
        return callback.getPayload();
    }

    /**
     * Fails before reading anything when no session is set, so the incoming callback is left
     * unread and unacknowledged.
     */
    ReadAperioCommand receiveAndDecrypt(TimeWrapper timeToWait) throws ServiceException {
        if (!hasValidSecuritySession()) {
            throw new ServiceException("Security session is unknown, can't decrypt message.");
        }
        return securitySession.decrypt(receive(timeToWait));
    }

    /**
     * Any result that is not a success becomes a ServiceException carrying the generic
     * unknown-error translation key.
     */
    private void validateSuccess(ResultInterface result) throws ServiceException {
        if (!result.isSuccess()) {
            throw new ServiceException("Received error: " + result, "service-exception.unknown.error");
        }
    }

    void addConnectionLostListener(ConnectionLostListener connectionLostListener) {
        dataLink.addConnectionLostListener(connectionLostListener);
    }

    void setSecuritySession(SecuritySessionAes128Rsvd securitySession) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Setting security session: " + securitySession);
        }
        this.securitySession = securitySession;
    }

    boolean hasValidSecuritySession() {
        return !securitySession.isUnknown();
    }

    void resetSequenceNumbers() {
        dataLink.resetSequenceNumbers();
    }
}
