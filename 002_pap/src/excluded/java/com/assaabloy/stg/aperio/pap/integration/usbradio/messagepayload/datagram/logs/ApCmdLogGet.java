/*
 * Builds the payload that requests one log entry by its position. The int index is wrapped as an
 * unsigned 16-bit value once, at construction. That wrapped index is the only value returned when
 * the datagram's values are collected.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdLogGet extends ApCmdDatagram implements ApCmdPayload {

  private static final long serialVersionUID = 5548272057150158876L;

  private final ApCmdU16 index;

  public ApCmdLogGet(int index) {
    this.index = ApCmdU16.of(index);
  }

  @Override
  public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValues getValues() {
    return com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValues.ofValues(index);
  }

}
