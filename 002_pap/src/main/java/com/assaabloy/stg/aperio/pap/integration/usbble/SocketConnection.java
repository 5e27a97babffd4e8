/*
 * Holds one socket to the endpoint's host and port, opened by connect, and hands out data streams
 * over it. The streams can only be opened after connect, and each connect replaces the stored
 * socket.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.service.session.ClientEndpoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {

    private Socket socket;

    public Socket connect(final ClientEndpoint endpoint) throws IOException {
        // The Socket constructor connects immediately, so a refused port throws ConnectException
        // here, which BleConnection retries.
        socket = new Socket(endpoint.getAddress().getHostName(), endpoint.getAddress().getPort());
        return socket;
    }

    public OutputStream openOutputStream() throws IOException {
        // Each call wraps the socket's stream in a new DataOutputStream.
        return new DataOutputStream(socket.getOutputStream());
    }

    public DataInputStream openInputStream() throws IOException {
        return new DataInputStream(socket.getInputStream());
    }

}
