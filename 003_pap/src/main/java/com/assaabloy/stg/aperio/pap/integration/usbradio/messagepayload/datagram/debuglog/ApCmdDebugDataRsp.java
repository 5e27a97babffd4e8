/*
 * Decodes one block of a debug data transfer: its index, a flag that marks the final block, and a
 * data section whose length is given by a byte in front of it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdDebugDataRsp {

    public ApCmdDebugDataRsp(ReadAperioCommand response) throws ServiceException {
        index = response.readU32();
        lastDataMessage = response.readBoolean();
        // The size byte is a length prefix, so one block holds at most 255 data bytes. For
        // example, a size of 3 reads exactly the next three U8 values.
        ApCmdU8 dataSize = response.readU8();
        data = response.readToU8Array(dataSize.toInt());
    }

    private final ApCmdU32 index;
    private final ApCmdBoolean lastDataMessage;
    private final ApCmdU8[] data;

    public long getIndex() {
        return index.toLong();
    }

    public boolean isLastDataMessage() {
        return lastDataMessage.isTrue();
    }

    public ApCmdU8[] getData() {
        // Array clone is shallow, so the caller gets a new array but the same ApCmdU8 element
        // objects.
        return data.clone();
    }
}
