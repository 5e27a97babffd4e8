/*
 * Turns a raw command into the matching parsed response; the registry and its per-id factories
 * implement it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

@FunctionalInterface
public interface ApCmdMsgResponseFactory {
    ApCmdMsgResponse create(ReadAperioCommand command);
}
