/*
 * Builds a typed response object from a payload reader; the implementation both implements this
 * interface and keeps one instance per message id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

@FunctionalInterface
public interface ApCmdMsgResponseFactory {

    ApCmdMsgResponse create(ReadAperioCommand readAperioCommand) throws ServiceException;
}
