package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * PAN identifier as a 16-bit value. It is displayed as hex through toHexString.
 */
@XStreamAlias("ApCmdPanId")
public class ApCmdPanId extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -8819523515157974801L;

    private static final String TITLE_TRANSLATION_KEY = "command.panid";

    /**
     * DEFAULT wraps ApCmdU16.DEFAULT_PAN_ID, but isDefault never compares against it.
     */
    public static final ApCmdPanId DEFAULT = new ApCmdPanId(ApCmdU16.DEFAULT_PAN_ID);

    private final ApCmdU16 panId;

    public ApCmdPanId(ReadAperioCommand command) {
        this.panId = command.readU16();
    }

    public ApCmdPanId(ApCmdU16 panId) {
        this.panId = panId;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(panId);
    }

    /**
     * The hex text also serves as the message value in getMessages.
     */
    @Override
    public String toString() {
        return panId.toHexString();
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return TITLE_TRANSLATION_KEY;
    }

    @Override
    public boolean isDefault() {
        // This always returns false, so the PAN id is always reported, even when it is the default
        // one.
        return false;
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }
}
