/*
 * Decodes a response token message: the header is parsed, exactly 48 values are read into eKab,
 * and the reader is checked after that last read. getToken flattens the stored values through
 * ConvertToApCmd, so each call builds a new byte array.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdResponseToken extends ApCmdMsgResponse {
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] eKab;
    private static final int RESPONSE_TOKEN_LENGTH = 48;

    public ApCmdResponseToken(final ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdMsgId.APCMD_MSGID_RESPONSE_TOKEN);
        parseHeader(readAperioCommand);
        // 48 is the whole token; no other field is read between it and the check.
        this.eKab = readAperioCommand.readToU8Array(RESPONSE_TOKEN_LENGTH);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public byte[] getToken() {
        return ConvertToApCmd.create()
                .addArrays(this.eKab)
                .toByteRepresentation();
    }
}
