/*
 * Decodes a firmware upgrade data response body as one 16-bit block number. Unlike the
 * ApCmdMsgResponse subclasses here, it reads no capabilities byte or message id, and starts at the
 * reader's current position.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdMsgFwUpgradeDataRsp {

    private final ApCmdU16 blockNumber;

    public ApCmdMsgFwUpgradeDataRsp(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.blockNumber = readAperioCommand.readU16();
        // Runs after the last field has been read.
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdU16 getBlockNumber() {
        return blockNumber;
    }
}
