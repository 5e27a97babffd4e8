/*
 * Checks the header bytes of a reply from a device against the message id that was sent, throwing
 * a ServiceException subtype when they don't fit. validateResponse picks the reply id it expects
 * from the sent id and hands it to one of two checks. Both checks pull bytes one at a time from
 * the shared ReadAperioCommand, so each step consumes input. Message ids and response codes that
 * can't be decoded, wrong reply ids and failing response codes all end in exceptions whose text
 * names the response, the device and the sent id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ResponseValidationException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ResponseValidator {
    private static final Log LOGGER = LogFactory.getLog(ResponseValidator.class);

    /**
     * Chooses which reply id is expected and appears in every exception message.
     */
    private final ApCmdMsgId sentMsgId;
    /**
     * Each check reads the next byte from this reader, so a validation leaves it positioned after
     * the header bytes it consumed.
     */
    private final ReadAperioCommand readAperioCommand;
    /**
     * Used only to build messages and to attach to an UnknownCommandException.
     */
    private final Device<?> device;

    public ResponseValidator(final ApCmdMsgId sentMsgId, final ReadAperioCommand readAperioCommand,
                             final Device<?> device) {
        this.sentMsgId = sentMsgId;
        this.readAperioCommand = readAperioCommand;
        this.device = device;
    }

    /**
     * Returns normally only when the reply matches; otherwise it throws. The reader has then
     * consumed one byte (a matching data reply) or two bytes (reply id plus response code).
     */
    public void validateResponse() throws ServiceException {
        LOGGER.trace("Validating response to " + sentMsgId);
        // The cases down to the offline detection request expect a data-carrying reply, which may
        // also be replaced by the generic command reply. The firmware, schedule and ping cases
        // need their own reply id followed by a response code.
        switch (sentMsgId) {
            case APCMD_MSGID_LOG_AT_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_LOG_AT_RSP);
                break;
            case APCMD_MSGID_EXTENDED_LOG_AT_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_EXTENDED_LOG_AT_RSP);
                break;
            case APCMD_MSGID_PARAMETER_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_PARAMETER_RSP);
                break;
            case APCMD_MSGID_EXTENDED_PARAMETER_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_RSP);
                break;
            case APCMD_MSGID_LOG_EV_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_LOG_EV_RSP);
                break;
            case APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP);
                break;
            case APCMD_MSGID_ADL_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_ADL_RESPONSE);
                break;
            case APCMD_MSGID_DEBUG_DATA_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_RSP);
                break;
            case APCMD_MSGID_DEBUG_DATA_END_GET:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_END_RSP);
                break;
            case APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ:
                validateCmdRspAndThenRspCode(ApCmdMsgId.APCMD_MSGID_OFFLINE_DETECTION_LOG_RSP);
                break;
            case APCMD_MSGID_FW_UPGRADE_DATA:
                validateCommonCommand(ApCmdMsgId.APCMD_MSGID_FW_UPGRADE_DATA_RSP);
                break;
            case APCMD_MSGID_SCHEDULE_DATA:
                validateCommonCommand(ApCmdMsgId.APCMD_MSGID_SCHEDULE_DATA_RSP);
                break;
            case APCMD_MSGID_PING:
                validateCommonCommand(ApCmdMsgId.APCMD_MSGID_PING_RSP);
                break;
            // Any sent id not listed here must be answered by the generic command reply plus a
            // response code.
            default:
                validateCommonCommand(ApCmdMsgId.APCMD_MSGID_CMD_RSP);
        }
    }

    /**
     * Reads the reply id and then, only if it matches, the response code. For example, a ping
     * answered by the ping reply and a success code passes. A ping answered by the generic command
     * reply throws, because a mismatch is not retried against another id.
     */
    private void validateCommonCommand(final ApCmdMsgId expectedResponseId) throws ServiceException {
        if (validateMessageId(expectedResponseId, this.readAperioCommand.readU8())) {
            validateResponseCode(this.readAperioCommand.readU8());
        } else {
            throw createExceptionWhenReceivingRubbish();
        }
    }

    /**
     * For LOG_AT_GET, a first byte of LOG_AT_RSP returns at once with one byte read, leaving the
     * rest as payload. A first byte of CMD_RSP reads a second byte as a response code, which can
     * still pass if that code is a success.
     */
    private void validateCmdRspAndThenRspCode(final ApCmdMsgId expectedResponseId) throws ServiceException {
        final ApCmdU8 firstByte = this.readAperioCommand.readU8();

        if (!validateMessageId(expectedResponseId, firstByte)) {
            /* Otherwise only the generic command response is accepted, followed by its response code */
            if (validateMessageId(ApCmdMsgId.APCMD_MSGID_CMD_RSP, firstByte)) {
                validateResponseCode(this.readAperioCommand.readU8());
            } else {
                throw createExceptionWhenReceivingRubbish();
            }
        }
    }

    /**
     * Returns false for a known id that differs. Only a byte that maps to no ApCmdMsgId throws, as
     * an invalid-response exception.
     */
    private boolean validateMessageId(final ApCmdMsgId checkMsgId, final ApCmdU8 u8ToValidate)
            throws ServiceException {
        try {
            return checkMsgId.equals(ApCmdMsgId.valueOf(u8ToValidate));
        } catch (IllegalArgumentException e) {
            LOGGER.error("Received invalid messageId", e);
            throw createExceptionWhenReceivingRubbish();
        }
    }

    /**
     * Decodes the byte first, so an unknown code becomes an invalid-response exception before any
     * success check.
     */
    private void validateResponseCode(final ApCmdU8 codeU8) throws ServiceException {
        final ApCmdRspCode apCmdRspCode;
        try {
            apCmdRspCode = ApCmdRspCode.valueOf(codeU8);
        } catch (IllegalArgumentException e) {
            LOGGER.error("Received invalid response code", e);
            throw createExceptionWhenReceivingRubbish();
        }

        if (!apCmdRspCode.isSuccess()) {
            /* Unknown commands and unknown parameters are reported as unknown commands */
            if (apCmdRspCode == ApCmdRspCode.APCMD_RSP_NO_SUCH_CMD
                    || apCmdRspCode == ApCmdRspCode.APCMD_RSP_FAIL_PARAM_ID) {
                // Carries the device so callers can tell which device lacked the command or
                // parameter.
                throw new UnknownCommandException(createDebugMessage(apCmdRspCode), this.device);
            } else {
                // Any other failing code is passed on unchanged inside the exception.
                throw createResponseValidationException(apCmdRspCode);
            }
        }
    }

    /**
     * Uses the toString of the code, the device and the sent id, so the text depends on how those
     * types print.
     */
    private String createDebugMessage(final ApCmdRspCode apCmdRspCode) {
        return "Received the response " + apCmdRspCode + " from " + this.device + " when sending " + this.sentMsgId;
    }

    /**
     * Bytes that can't be decoded or don't fit are reported with the APCMD_RSP_INVALID code rather
     * than a code received from the device.
     */
    private ResponseValidationException createExceptionWhenReceivingRubbish() {
        return createResponseValidationException(ApCmdRspCode.APCMD_RSP_INVALID);
    }

    private ResponseValidationException createResponseValidationException(final ApCmdRspCode apCmdRspCode) {
        return new ResponseValidationException(createDebugMessage(apCmdRspCode), apCmdRspCode);
    }


}
