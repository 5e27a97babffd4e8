/*
 * Pairs a serial device with a socket address. Lombok generates getters for both fields, and the
 * host-name and port getters read through to the address.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;

import java.net.InetSocketAddress;

import lombok.Getter;

@Getter
public class RadioEndpoint {

    private SerialDevice adapter;
    private InetSocketAddress address;

    public RadioEndpoint(SerialDevice adapter, InetSocketAddress address) {
        this.adapter = adapter;
        this.address = address;
    }

    public String getHostName() {
        // InetSocketAddress.getHostName may perform a reverse name lookup when the address was
        // built from an IP literal.
        return address.getHostName();
    }

    public int getPort() {
        return address.getPort();
    }
}
