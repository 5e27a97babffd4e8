/*
 * A single-method version check, so lambdas can implement it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

@FunctionalInterface
public interface FirmwareVersion2 {
    boolean accepts(FirmwareVersion2 version);
}
