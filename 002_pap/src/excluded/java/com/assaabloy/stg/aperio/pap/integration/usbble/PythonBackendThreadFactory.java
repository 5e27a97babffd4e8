/*
 * Creates a new, unstarted PythonBackendThread for the given COM port, as BleConnection does in
 * establish.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;

public class PythonBackendThreadFactory {

    public PythonBackendThread create(ComPort comPort) {
        return new PythonBackendThread(comPort);
    }
}
