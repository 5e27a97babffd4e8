/*
 * Decodes the response that ends a debug data transfer; it carries one unsigned 16-bit CRC,
 * exposed as an int.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdDebugDataEndRsp {

    /**
     * Exactly one U16 is consumed from the reader, and the constructor does not check whether
     * bytes remain.
     */
    public ApCmdDebugDataEndRsp(ReadAperioCommand response) throws ServiceException {
        crc = response.readU16();
    }

    private final ApCmdU16 crc;

    public int getCrc() {
        return crc.toInt();
    }
}
