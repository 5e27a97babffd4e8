/*
 * Holds a device's two-byte short address, read from a reply or given directly. Encoding writes
 * the same U16 back, and display shows it as hex under the short-address title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdUhfCurrentShortAddress")
public class ApCmdUhfCurrentShortAddress extends ApCmdDatagram implements Labelled, Encodable {
    @XStreamAlias("shortAddress")
    private final ApCmdU16 shortAddress;

    private static final long serialVersionUID = -7870814238366691495L;

    public ApCmdUhfCurrentShortAddress(final ReadAperioCommand readAperioCommand) {
        shortAddress = readAperioCommand.readU16();
    }

    public ApCmdUhfCurrentShortAddress(ApCmdU16 shortAddress) {
        this.shortAddress = shortAddress;
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "device-info.text.device-short-address";
    }

    @Override
    public List<Message> getMessages() {
        // Pairs the title key with the address in hex, as one message.
        return Collections.singletonList(new Message(getLabel(), shortAddress.toHexString()));
    }

    @Override
    public boolean isSatisfied() {
        // Delegates entirely to the U16 value's own satisfied check.
        return this.shortAddress.isSatisfied();
    }

    @Override
    public ApCmdPayload toBytes() {
        // Writes the single U16 in the same width the reader constructor consumes.
        return ApCmdPayload.fromValues(shortAddress);
    }
}
