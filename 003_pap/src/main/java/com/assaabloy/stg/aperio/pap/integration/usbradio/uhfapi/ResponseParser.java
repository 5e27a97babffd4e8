/*
 * Checks the header of a received response and extracts its result. It first reads a 16-bit
 * response id and compares it with the one the expected request implies. It then reads one result
 * byte and decodes it with the family chosen by the ResultEnum argument. If any bytes remain, it
 * reads one more, a parameter id, only to log it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResponseParser {
    private static final Log LOGGER = LogFactory.getLog(ResponseParser.class);

    public ResultInterface parse(final UhfRequestResponseId expectedResponseId, ReadAperioCommand readAperioCommand, ResultEnum resultEnum) throws ServiceException {
        // The message string is built even when trace logging is off, so toString of both
        // arguments runs on every call.
        LOGGER.trace("Parsing response: " + expectedResponseId + ", " + readAperioCommand);

        // The reads must follow the wire order: response id first, then result byte, then an
        // optional parameter id.
        final ApCmdU16 receivedResponseId = readAperioCommand.readU16();
        if (!expectedResponseId.getResponseId().equals(receivedResponseId)) {
            // A mismatch, for example 0x8004 expected but 0x8005 received, throws
            // IllegalStateException before the result byte is read.
            throw new IllegalStateException("Expected responseId " + expectedResponseId.getResponseId().toHex() + " but received " + receivedResponseId.toHex());
        }
        // Which enum decodes the byte depends on resultEnum; the same byte can mean FAIL in
        // ParamResult (0x01) but FAIL_LM_ACTIVE in MgmtResult.
        ResultInterface result = ResultEnum.valueOf(resultEnum, readAperioCommand.readU8());
        if (readAperioCommand.existsMoreToRead()) {
            // The byte is consumed whatever the log level, since it is read while the message is
            // built, and it never affects the returned result.
            LOGGER.debug("Response parameter id: " + LegacyParamId.valueOf(readAperioCommand.readU8()));
        }
        return result;
    }

}
