/*
 * Checks the first bytes of a reply against the request id it answers, reading them from the
 * shared ReadAperioCommand, so each check advances its read position. validate picks the expected
 * reply per request: data requests accept either their own reply id or a generic command response,
 * three requests require their exact reply id followed by a response code, and all others require
 * a command response. A malformed id or code becomes a ResponseException carrying
 * APCMD_RSP_INVALID, while a non-success code becomes a ResponseException or an
 * UnknownCommandException.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.ResponseException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.tinylog.Logger;

/**
 * Validates responses to ApCmdMsg commands.
 */
public final class ApCmdResponseValidator {
    private final ApCmdMsgId msgId;
    private final ReadAperioCommand command;
    private final DeviceInfo device;

    public ApCmdResponseValidator(final ApCmdMsgId msgId, final ReadAperioCommand command, final DeviceInfo device) throws ServiceException{
        this.msgId = msgId;
        this.command = command;
        this.device = device;
    }

    /**
     * Validates the response of a given request message ID.
     * Throws {@link ResponseException} or {@link UnknownCommandException} if response does not validate.
     */
    public void validate() {
        Logger.trace(() -> "Validating response to " + msgId);
        switch (msgId) {
            case APCMD_MSGID_LOG_AT_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_LOG_AT_RSP);
                break;
            case APCMD_MSGID_EXTENDED_LOG_AT_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_EXTENDED_LOG_AT_RSP);
                break;
            case APCMD_MSGID_PARAMETER_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_PARAMETER_RSP);
                break;
            case APCMD_MSGID_EXTENDED_PARAMETER_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_RSP);
                break;
            case APCMD_MSGID_LOG_EV_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_LOG_EV_RSP);
                break;
            case APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP);
                break;
            case APCMD_MSGID_ADL_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_ADL_RESPONSE);
                break;
            case APCMD_MSGID_DEBUG_DATA_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_RSP);
                break;
            case APCMD_MSGID_DEBUG_DATA_END_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_END_RSP);
                break;
            case APCMD_MSGID_FW_UPGRADE_DATA:
                checkResponse(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA_RSP);
                break;
            case APCMD_MSGID_SCHEDULE_DATA:
                checkResponse(ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA_RSP);
                break;
            case APCMD_MSGID_PING:
                checkResponse(ApCmdMsgId.APCMD_MSGID_PING_RSP);
                break;
            // No bytes are read or checked for this request, so its reply is left wholly unread
            // for the caller.
            case APCMD_MSGID_VERIFY_ITEM_KCV:
                break;
            case APCMD_MSGID_FW_UPGRADE_RESULT_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_RESULT_RSP);
                break;
            case APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_OFFLINE_DETECTION_LOG_RSP);
                break;
            case APCMD_MSGID_FULL_LOG_EV_GET:
                checkAlternativeResponse(ApCmdMsgId.APCMD_MSGID_FULL_LOG_EV_RSP);
                break;
            // For example, a system reset reply of 0x00 0x20 decodes to the command response id
            // and APCMD_RSP_BUSY, so a ResponseException with that code is thrown.
            default:
                checkResponse(ApCmdMsgId.APCMD_MSGID_CMD_RSP);
        }
    }

    /**
     * Reads two bytes, the reply id and then a response code. The code is read only once the id
     * has matched.
     */
    private void checkResponse(final ApCmdMsgId responseMsgId) {
        if (matchesMsgId(responseMsgId, command.readU8())) {
            checkResponseCode(command.readU8());
        } else {
            throw invalidResponseError();
        }
    }

    /**
     * @throws ResponseException if the received message does not correspond to the response or generic response
     */
    private void checkAlternativeResponse(final ApCmdMsgId responseMsgId) {
        // When the specific reply id matches, only this one byte is consumed and the rest is left
        // for payload parsing. A generic command response instead has its code byte checked, so a
        // success code passes with no payload while a failure code throws.
        final ApCmdU8 code = command.readU8();
        if (!matchesMsgId(responseMsgId, code)) {
            if (matchesMsgId(ApCmdMsgId.APCMD_MSGID_CMD_RSP, code)) {
                checkResponseCode(command.readU8());
            } else {
                throw invalidResponseError();
            }
        }
    }

    /**
     * An id byte that fromCode cannot resolve is logged and turned into an invalid-response error
     * rather than reported as a plain mismatch.
     */
    private boolean matchesMsgId(final ApCmdMsgId responseMsgId, final ApCmdU8 code) {
        try {
            return responseMsgId == ApCmdMsgId.fromCode(code);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid messageId");
            throw invalidResponseError();
        }
    }

    private void checkResponseCode(final ApCmdU8 code) {
        ApCmdRspCode responseCode;
        try {
            responseCode = ApCmdRspCode.fromCode(code);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid response code");
            throw invalidResponseError();
        }

        // Only APCMD_RSP_SUCCESS passes, so BUSY, NOT_BUSY and PENDING all throw here too.
        if (!responseCode.isSuccess()) {
            // These two codes are described as an unsupported command and an unsupported
            // parameter, so they get their own exception, which also carries the device.
            if (responseCode == ApCmdRspCode.APCMD_RSP_NO_SUCH_CMD
                    || responseCode == ApCmdRspCode.APCMD_RSP_FAIL_PARAM_ID) {
                throw new UnknownCommandException(describeResponse(responseCode), device);
            }
            throw responseError(responseCode);
        }
    }

    /**
     * Names the received code, the device and the request id, so every error built here identifies
     * which request failed.
     */
    private String describeResponse(final ApCmdRspCode responseCode) {
        return "Received the response " + responseCode + " from " + device + " when sending " + msgId;
    }

    private ResponseException invalidResponseError() {
        return responseError(ApCmdRspCode.APCMD_RSP_INVALID);
    }

    private ResponseException responseError(final ApCmdRspCode responseCode) {
        return new ResponseException(describeResponse(responseCode), responseCode);
    }
}
