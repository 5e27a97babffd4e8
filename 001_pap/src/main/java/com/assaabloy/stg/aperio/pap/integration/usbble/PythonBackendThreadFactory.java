/*
 * Creates a new, unstarted PythonBackendThread for a COM port; BleConnection gets its backend
 * thread through this factory.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;

public class PythonBackendThreadFactory {
    public PythonBackendThread createThread(final ComPort comPort) {
       return new PythonBackendThread(comPort);
    }
}
