/*
 * Checks a device's reply to a request whose id is given, reading bytes from the command's current
 * position without rewinding, so the cursor must sit at the reply's message id byte. validate
 * picks one of three shapes per request id: a data reply that may instead be a command response, a
 * fixed reply id followed by a status byte, or a plain command response. Unknown ids or status
 * codes and mismatched replies become LogException with the invalid code; unsupported commands or
 * parameters become CommandException.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.core.exception.CommandException;
import com.assaabloy.stg.aperio.pap.core.exception.LogException;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.tinylog.Logger;

public final class ApCmdResponseValidator {
    private final ApCmdMsgId msgId;
    private final ReadAperioCommand command;
    private final Device device;

    public ApCmdResponseValidator(ApCmdMsgId msgId, ReadAperioCommand command, Device device) {
        this.msgId = msgId;
        this.command = command;
        this.device = device;
    }

    public void validate() {
        Logger.trace(() -> "Validating response to " + msgId);
        // Each case advances the command cursor, so a second validate call on the same command
        // starts at the byte after those already read.
        switch (msgId) {
            case APCMD_MSGID_FW_UPGRADE_RESULT_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_RESULT_RSP);
                break;
            case APCMD_MSGID_FW_UPGRADE_DATA:
                // Firmware and schedule data replies carry their own id plus a status byte,
                // checked like a command response.
                checkResponse(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA_RSP);
                break;
            case APCMD_MSGID_PING:
                // Only the id is checked; the echo data after it is not read or compared here.
                if (!matchesMsgId(ApCmdMsgId.APCMD_MSGID_PING_RSP, command.readU8())) {
                    throw invalidResponseException();
                }
                break;
            case APCMD_MSGID_PARAMETER_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_PARAMETER_RSP);
                break;
            case APCMD_MSGID_LOG_EV_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_LOG_EV_RSP);
                break;
            case APCMD_MSGID_LOG_AT_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_LOG_AT_RSP);
                break;
           case APCMD_MSGID_EXTENDED_LOG_AT_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_EXTENDED_LOG_AT_RSP);
                break;
           case APCMD_MSGID_GET_CONN_QUALITY_DATA:
               checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_GET_CONN_QUALITY_DATA_RSP);
               break;
           case APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT:
               checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP);
               break;
            case APCMD_MSGID_EXTENDED_PARAMETER_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_RSP);
                break;
            case APCMD_MSGID_ADL_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_ADL_RESPONSE);
                break;
            case APCMD_MSGID_DEBUG_DATA_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_RSP);
                break;
            case APCMD_MSGID_DEBUG_DATA_END_GET:
                checkExpectedResponse(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_END_RSP);
                break;
            case APCMD_MSGID_SCHEDULE_DATA:
                checkResponse(ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA_RSP);
                break;
            case APCMD_MSGID_VERIFY_ITEM_KCV:
                // No bytes are read or checked for this request.
                break;
            default:
                // Any other request, such as PARAMETER_SET, must get a command response whose
                // status is success.
                checkResponse(ApCmdMsgId.APCMD_MSGID_CMD_RSP);
        }
    }

    private void checkResponse(ApCmdMsgId expectedMessageId) {
        if (matchesMsgId(expectedMessageId, command.readU8())) {
            checkResponseCode(command.readU8());
        } else {
            throw invalidResponseException();
        }
    }

    /**
     * Example for PARAMETER_GET: a reply starting 0x11 passes with nothing more read; 0x00 then
     * 0x01 throws CommandException for an unsupported command; 0x00 then 0x00 passes; any other
     * known id throws LogException.
     */
    private void checkExpectedResponse(ApCmdMsgId expectedMessageId) {
        ApCmdU8 messageIdByte = command.readU8();
        if (!matchesMsgId(expectedMessageId, messageIdByte)) {
            if (!matchesMsgId(ApCmdMsgId.APCMD_MSGID_CMD_RSP, messageIdByte)) {
                throw invalidResponseException();
            } else {
                checkResponseCode(command.readU8());
            }
        }
    }

    private boolean matchesMsgId(ApCmdMsgId expectedMessageId, ApCmdU8 actualMessageId) {
        try {
            // Any IllegalArgumentException from fromCode throws LogException with the invalid code
            // rather than returning false.
            return expectedMessageId == ApCmdMsgId.fromCode(actualMessageId);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid messageId");
            throw invalidResponseException();
        }
    }

    private void checkResponseCode(ApCmdU8 responseCodeByte) {
        ApCmdResponseCode responseCode;
        try {
            responseCode = ApCmdResponseCode.fromCode(responseCodeByte);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid response code");
            throw invalidResponseException();
        }

        // Status 1 and 16 raise CommandException carrying the device; every other non-success
        // code, for example 32 (busy), raises LogException carrying that code.
        if (!responseCode.isSuccess()) {
            if (responseCode == ApCmdResponseCode.APCMD_RSP_NO_SUCH_CMD || responseCode == ApCmdResponseCode.APCMD_RSP_FAIL_PARAM_ID) {
                throw new CommandException(
                        describeResponse(responseCode),
                        device);
            }
            throw responseException(responseCode);
        }
    }

    private String describeResponse(ApCmdResponseCode responseCode) {
        // The message names the response code, the device and the request id this validator was
        // built for.
        return "Received the response " + responseCode + " from " + device + " when sending " + msgId;
    }

    private LogException invalidResponseException() {
        return responseException(ApCmdResponseCode.APCMD_RSP_INVALID);
    }

    private LogException responseException(ApCmdResponseCode responseCode) {
        return new LogException(describeResponse(responseCode), responseCode);
    }
}
