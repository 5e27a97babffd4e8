/*
 * Parses one debug log record from an incoming command, reading its fields in a fixed order: a
 * 32-bit timestamp, a wrapped flag, a one-byte length, then that many data bytes. The getters
 * return the decoded values, and the data array is handed out as a copy.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class DebugLogRecord {
    private final ApCmdU32 timestamp;
    private final ApCmdBoolean wrapped;
    private final ApCmdU8[] data;

    public DebugLogRecord(ReadAperioCommand command) {
        this.timestamp = command.readU32();
        this.wrapped = command.readBoolean();
        // The data length is sent as a single byte in front of the data
        this.data = command.readToU8Array(command.readU8().toInt());
    }

    public long getTimestamp() {
        return timestamp.getValue();
    }

    public boolean isWrapped() {
        return wrapped.isTrue();
    }

    public ApCmdU8[] getData() {
        // clone gives a new array, so callers cannot replace the record's elements, though the
        // ApCmdU8 objects inside are shared.
        return data.clone();
    }
}
