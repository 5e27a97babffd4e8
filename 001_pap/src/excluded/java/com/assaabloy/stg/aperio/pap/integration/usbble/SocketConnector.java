/*
 * Opens a TCP socket to the host and port in a PairingInfo address and exposes that socket's
 * streams as data streams. Call connect before either open method, because both use the socket it
 * stores.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.service.pairing.PairingInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnector {

    private Socket socket;

    public SocketConnector() {
        //Default Constructor
    }

    public Socket connect(final PairingInfo pairingInfo) throws IOException {
        socket = new Socket(pairingInfo.getAddress().getHostName(), pairingInfo.getAddress().getPort());
        return socket;
    }

    public OutputStream openOutputStream() throws IOException {
        return new DataOutputStream(socket.getOutputStream());
    }

    /**
     * Returns the concrete DataInputStream type so callers can read typed values, while the output
     * side is exposed only as a plain OutputStream.
     */
    public DataInputStream openInputStream() throws IOException {
        return new DataInputStream(socket.getInputStream());
    }
}
