/*
 * Reads the RFID HF front-end version record, made of version, revision, status, serial and mode
 * fields, from a command. toBaseValue writes them back in the same order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdRfidHfFrontEndVersion")
public class ApCmdRfidHfFrontEndVersion extends ApCmdDatagram implements ApCmdPayload {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are package-private and have no getters.
     */
    final ApCmdU16 version;
    final ApCmdU8 revision;
    final ApCmdU8 status;
    final ApCmdU16 serial;
    final ApCmdU8 mode;

    /**
     * The read order must follow the wire layout. No checkEnd call follows the reads.
     */
    public ApCmdRfidHfFrontEndVersion(ReadAperioCommand cmd) {
        this.version = cmd.readU16();
        this.revision = cmd.readU8();
        this.status = cmd.readU8();
        this.serial = cmd.readU16();
        this.mode = cmd.readU8();
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        // The fields are written in the same order they are read.
        return ApCmdBaseDatagram.of(version, revision, status, serial, mode);
    }

}
