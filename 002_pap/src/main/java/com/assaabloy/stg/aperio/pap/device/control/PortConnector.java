/*
 * Contract for connecting to, querying and closing a USB port device.
 */
package com.assaabloy.stg.aperio.pap.device.control;

public interface PortConnector {

    void connectPort(String comPort);

    void connectDefaultPort();

    String getFirmwareVersion();

    void disconnect();

    String getSerialNumber();
}
