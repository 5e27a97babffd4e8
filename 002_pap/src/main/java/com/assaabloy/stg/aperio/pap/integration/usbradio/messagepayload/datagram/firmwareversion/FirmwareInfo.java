/*
 * Gives a text description of firmware and whether it is valid.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

public interface FirmwareInfo {
    String getDescription();
    boolean isValid();
}
