/*
 * Reads a debug entry count from an incoming command: the constructor takes one unsigned 16-bit
 * value from the command's current read position, and getCount returns it as an int.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class DebugCountPayload {
    private final ApCmdU16 count;

    public DebugCountPayload(ReadAperioCommand command) {
        this.count = command.readU16();
    }

    public int getCount() {
        return count.toInt();
    }
}
