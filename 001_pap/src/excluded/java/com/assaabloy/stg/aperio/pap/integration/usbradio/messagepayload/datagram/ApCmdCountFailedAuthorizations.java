/*
 * Reads a single 32-bit count of unauthorized readings from a command and presents it as one
 * message under the device-info description key, which also serves as its label. isSatisfied
 * passes through to the count value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdCountFailedAuthorizations")
public class ApCmdCountFailedAuthorizations extends ApCmdDatagram implements Labelled {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("numberOfUnauthorizedReadings")
    private final ApCmdU32 numberOfUnauthorizedReadings;

    public ApCmdCountFailedAuthorizations(ReadAperioCommand command) {
        // The count is the only value this datagram reads from the command.
        this.numberOfUnauthorizedReadings = command.readU32();
    }

    @Override
    public String getLabel() {
        return getDescriptionKey();
    }

    public static String getDescriptionKey() {
        return "device-info.text.unauthorized-readings";
    }

    @Override
    public List<Message> getMessages() {
        // Pairs the description key with the count object itself, so its formatting is left to
        // Message.
        return Collections.singletonList(new Message(getLabel(), numberOfUnauthorizedReadings));
    }

    @Override
    public boolean isSatisfied() {
        // The result follows ApCmdU32's own isSatisfied for the stored count.
        return numberOfUnauthorizedReadings.isSatisfied();
    }
}
