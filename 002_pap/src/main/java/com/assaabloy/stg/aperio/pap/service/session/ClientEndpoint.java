/*
 * Immutable pair of a serial COM port and a network address. BleSessionAdapter.start builds it and
 * hands it to the BLE adapter as its endpoint.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;

import java.net.InetSocketAddress;

import lombok.Getter;

@Getter
public class ClientEndpoint {
    private final ComPort adapter;
    private final InetSocketAddress address;

    public ClientEndpoint(ComPort adapter, InetSocketAddress address) {
        this.adapter = adapter;
        this.address = address;
    }

}
