package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * PIV reader configuration datagram: pairs the PIV credential type with an active or inactive
 * state, and serializes both as its payload.
 */
@XStreamAlias("ApCmdPivCfg")
public class ApCmdPivCfg extends ApCmdDatagram implements Labelled, CredentialInfo
{
    public static final String DESCRIPTION_ENABLED_KEY = "boolean.field.description.enabled";
    public static final String DISABLE_KEY = "rfid-configuration.disable";

    private final CredentialConfig readerType;
    private final ApCmdActiveConfig state;

    public ApCmdPivCfg(CredentialConfig readerType, ApCmdActiveConfig state)
    {
        this.readerType = readerType;
        this.state = state;
    }

    /**
     * The boolean picks the state only; the reader type here is always PIV, whatever the caller
     * wants.
     */
    public static ApCmdPivCfg create(boolean b)
    {
        return new ApCmdPivCfg(CredentialConfig.APCMD_PIV,
                b ? ApCmdActiveConfig.APCMD_CFG_ACTIVE : ApCmdActiveConfig.APCMD_CFG_NO_ACTIVE);
    }

    @Override
    public CredentialConfig getConfig()
    {
        return readerType;
    }

    @Override
    public ApCmdActiveConfig getData()
    {
        return state;
    }

    @Override
    public ApCmdPayload toBytes()
    {
        // The payload order is reader type first, then state.
        return ApCmdPayload.fromValues(readerType, state);
    }

    /**
     * This configuration never counts as satisfied, so callers checking it always see false.
     */
    @Override
    public boolean isSatisfied() { return false; }

    @Override
    public String getLabel()
    {
        return "rfid-configuration.piv";
    }

    /**
     * Returns exactly one message: the enabled text when the state is active, otherwise the
     * disable text.
     */
    @Override
    public List<Message> getMessages()
    {
        List<Message> msgs = new ArrayList<>();
        if (getData().isActive()) {
            msgs.add(MessageFactory.skipTitle(Messages.INSTANCE.getMessage(DESCRIPTION_ENABLED_KEY, new Object[0])));
        }
        else {

            msgs.add(MessageFactory.skipTitle(Messages.INSTANCE.getMessage(DISABLE_KEY, new Object[0])));
        }
        return msgs;
    }
}
