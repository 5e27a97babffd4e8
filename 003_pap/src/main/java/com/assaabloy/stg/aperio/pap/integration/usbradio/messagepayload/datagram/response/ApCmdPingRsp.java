/*
 * Decodes a ping response: parseHeader requires id APCMD_MSGID_PING_RSP, then a 16-bit echo value
 * is read.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ApCmdPingRsp extends ApCmdMsgResponse {

    private final ApCmdU16 echoData;

    public ApCmdPingRsp(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdMsgId.APCMD_MSGID_PING_RSP);

        parseHeader(readAperioCommand);
        // Read directly after the header.
        echoData = readAperioCommand.readU16();
    }

    public ApCmdU16 getEchoData() {
        return echoData;
    }

    @Override
    public String toString() {
        // Replaces the base toString, so the output shows only the echo data, e.g.
        // ApCmdPingRsp[echoData=...] in the short-prefix style, and not the message id.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("echoData", echoData)
                .toString();
    }

}
