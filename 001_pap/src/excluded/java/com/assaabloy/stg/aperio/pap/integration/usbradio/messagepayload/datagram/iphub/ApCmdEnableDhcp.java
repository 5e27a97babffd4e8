package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Single boolean flag for turning DHCP on or off on the IP hub.
 */
@XStreamAlias("ApCmdEnableDhcp")
public class ApCmdEnableDhcp extends ApCmdDatagram implements Labelled, Encodable {

    public static final ApCmdEnableDhcp ENABLED = new ApCmdEnableDhcp(ApCmdBoolean.TRUE);
    public static final ApCmdEnableDhcp DISABLED = new ApCmdEnableDhcp(ApCmdBoolean.FALSE);
    private static final long serialVersionUID = -6174787772639488177L;

    @XStreamAlias("enableDhcp")
    private final ApCmdBoolean enableDhcp;

    public ApCmdEnableDhcp(ApCmdBoolean enableDhcp) {
        this.enableDhcp = enableDhcp;
    }

    /**
     * Reads exactly one boolean; unlike the other datagrams here, leftover bytes are not traced.
     */
    public ApCmdEnableDhcp(ReadAperioCommand responsePayloadReader) throws ApplicationException {
        this.enableDhcp = responsePayloadReader.readBoolean();
    }

    public static String getKey() {
        return "ip.hub.info.dhcp.enable";
    }

    public ApCmdBoolean getDhcpEnabled() {
        return enableDhcp;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(enableDhcp);
    }

    public ApCmdBoolean getDhcpEnabledValue() {
        return enableDhcp;
    }

    @Override
    public String toString() {
        return Messages.INSTANCE.getMessage("dhcp.enable." + enableDhcp.getValue());
    }

    @Override
    public String getLabel() {
        return getKey();
    }

    @Override
    public List<Message> getMessages() {
        // The label is the message key and the display value is the translated on/off text.
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
