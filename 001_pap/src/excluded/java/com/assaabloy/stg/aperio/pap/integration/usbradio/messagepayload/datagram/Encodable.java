/*
 * Marks values that can turn themselves into an ApCmdPayload, are Serializable and redeclare
 * toString.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;

import java.io.Serializable;

@FunctionalInterface
public interface Encodable extends Serializable {
    ApCmdPayload toBytes();

    @Override
    String toString();
}
