/*
 * Parses a device response to a schedule data block: a single 16-bit block number, after which
 * checkAllIsRead checks the rest of the payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdMsgScheduleDataRsp {

    /**
     * Number of the schedule block this response refers to.
     */
    private final ApCmdU16 blockNumber;

    public ApCmdMsgScheduleDataRsp(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.blockNumber = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public ApCmdU16 getBlockNumber() {
        return blockNumber;
    }
}
