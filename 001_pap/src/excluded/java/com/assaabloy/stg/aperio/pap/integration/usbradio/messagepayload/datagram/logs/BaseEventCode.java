/*
 * Common base for decoded event codes, so lock and communication-hub codes can both be handled as
 * encodable datagrams that expose the coded enum value behind them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;

public abstract class BaseEventCode extends ApCmdDatagram implements Encodable {

    public abstract EnumUtils.CodedValue getCodedValue();
}
