/*
 * Builds the request payload that names one ADL entry by its UHF MAC address; the payload is only
 * that MAC address.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

public class ApCmdAdlClearEntry extends ApCmd implements ApCmdDataType {

    private final UhfMacAddress mac;

    public ApCmdAdlClearEntry(UhfMacAddress mac) {
        this.mac = mac;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The payload has no index or length prefix, only the MAC address as ConvertToApCmd
        // encodes it.
        return ConvertToApCmd.create(mac);
    }
}
