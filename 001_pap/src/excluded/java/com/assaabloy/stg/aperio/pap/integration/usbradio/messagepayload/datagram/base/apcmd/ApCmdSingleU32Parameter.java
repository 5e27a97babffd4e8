/*
 * Wraps one unsigned 32-bit value that is read from a ReadAperioCommand when the object is built.
 * Encoding and text output both come straight from that single value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p>
 * Defines a one parameter command which is ApCmdU32.
 */
@XStreamAlias("ApCmdSingleU32Parameter")
public class ApCmdSingleU32Parameter extends ApCmdDatagram implements ApCmdValued, Encodable {

    private static final long serialVersionUID = 6534587975933900923L;

    @XStreamAlias("parameterValue")
    private final ApCmdU32 value;

    /**
     * Moves the reader forward by the byte size of the 32-bit template. If the payload runs out
     * first, the reader throws and no instance is created.
     */
    public ApCmdSingleU32Parameter(ReadAperioCommand reader) {
        this.value = reader.readU32();
    }

    @Override
    public ApCmdPayload toBytes() {
        // The payload is the value's own encoding, with no header or tag added around it.
        return value.toBytes();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public ApCmdU32 getValue() {
        return value;
    }
}
