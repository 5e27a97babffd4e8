/*
 * Holds a fixed-length key of KEY_LENGTH unsigned bytes read from a command and writes them back
 * unchanged through toBytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ApCmdEncKey")
public class ApCmdEncKey extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = -3596960167781438001L;

    public static final int KEY_LENGTH = 16;

    private final ApCmdU8[] enk;

    public ApCmdEncKey(ReadAperioCommand readAperioCommand) {
        // Reads exactly 16 bytes as the key.
        this.enk = readAperioCommand.readU8s(KEY_LENGTH);
        // Runs after the key read, so it sees only the bytes left over beyond the 16 key bytes.
        readAperioCommand.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(enk);
    }
}
