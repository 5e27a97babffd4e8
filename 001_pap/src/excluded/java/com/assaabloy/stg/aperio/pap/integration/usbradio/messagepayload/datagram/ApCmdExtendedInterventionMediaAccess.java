package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedInterventionMediaAccess")
public class ApCmdExtendedInterventionMediaAccess extends ApCmdDatagram implements Labelled, Encodable {

    @XStreamAlias("interventionMediaAccess")
    private final ApCmdBoolean interventionMediaAccess;

    public ApCmdExtendedInterventionMediaAccess(ApCmdBoolean interventionMediaAccess) {
        this.interventionMediaAccess = interventionMediaAccess;
    }

    public ApCmdExtendedInterventionMediaAccess(ReadAperioCommand reader) {
        this.interventionMediaAccess = reader.readBoolean();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(interventionMediaAccess);
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "intervention-media-access";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public String toString() {
        return interventionMediaAccess.isTrue() ? Messages.INSTANCE.getMessage("intervention-media-access-enabled") : Messages.INSTANCE.getMessage("intervention-media-access-disabled");
    }

    public ApCmdBoolean getInterventionMediaAccess() {
        return interventionMediaAccess;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    public boolean isEnabled() {
        return interventionMediaAccess.isTrue();
    }
}
