/*
 * A response payload that carries exactly one unsigned 8-bit parameter read from a received
 * command. Encoding and printing are delegated to that one value, so the response serializes as a
 * one-value datagram.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BaseDatagram;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Response to commands that only reply with single parameter.
 *
 */
@XStreamAlias("ApCmdSingleU8Parameter")
public class ApCmdSingleU8Parameter extends BaseDatagram implements ApCmdResponse, ApCmdPayload {

    private static final long serialVersionUID = 6534587975933900923L;
    /**
     * XStream writes this field under the element name parameterValue.
     */
    @XStreamAlias("parameterValue")
    private final ApCmdU8 value;

    public ApCmdSingleU8Parameter(final ReadAperioCommand command) {
        // Reads a single U8 from the command during construction; the object has no other state.
        value = command.readU8();
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return value.toDatagram();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public ApCmdU8 getValue() {
        return value;
    }
}
