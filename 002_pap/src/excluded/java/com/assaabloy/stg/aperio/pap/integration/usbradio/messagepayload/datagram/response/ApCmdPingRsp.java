/*
 * Parses a ping reply: verifies that the leading byte is the ping-response id, then reads the
 * echoed 16-bit value the peer sent back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/*
    {* APCMD_MSGID_PING_RSP *}
    PingRspMsg_t ::= SEQUENCE{
        msgId    ILX_MsgId_t,
        echoData EchoData_t
    }
 */
public class ApCmdPingRsp extends ApCmdMsgResponse {

    // DATA
    private final ApCmdU16 echoData;

    public ApCmdPingRsp(ReadAperioCommand command) {
        super(ApCmdMsgId.APCMD_MSGID_PING_RSP);
        checkHeader(command);
        // Read right after the id byte that checkHeader consumed; any bytes after the 16-bit value
        // are left unread.
        echoData = command.readU16();
    }

    public ApCmdU16 getEchoData() {
        return echoData;
    }

    @Override
    public String toString() {
        // Prints only the echo value in short-prefix style; the message id is omitted.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("echoData", echoData)
                .toString();
    }
}
