/*
 * Base for web services that listen only on 127.0.0.1. The constructor opens an HTTP or HTTPS
 * server on a port resolved once per JVM. publish opens the log window, mounts each endpoint at
 * its descriptor's path, optionally installs a cached thread pool and starts the server; stop
 * stops the endpoints and then the server. Subclasses must finish configuring the server, such as
 * TLS, between construction and publish.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;

import com.assaabloy.stg.aperio.pap.common.Configuration2;
import com.assaabloy.stg.aperio.pap.domain.PapProfile;
import com.assaabloy.stg.aperio.pap.webservice.logwindow.LogWindow;
import com.assaabloy.stg.aperio.pap.webservice.logwindow.SystemTrayLogWindow;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.Executors;

import javax.xml.ws.Endpoint;

import org.apache.commons.lang.math.NumberUtils;
import org.tinylog.Logger;

abstract class WebService2 {

    public static final String LOOPBACK_HOST = "127.0.0.1";

    /**
     * Resolved during class initialization. PORT_PROPERTY, MAX_PORT and MIN_PORT are compile-time
     * constants, which is why they can be used here although declared below. A port value that
     * Integer.parseInt cannot read aborts class initialization.
     */
    public static final int PORT = resolvePort();

    private static final String PORT_PROPERTY = "pap.webservice.port";

    private static final int MAX_PORT = 65535;

    private static final int MIN_PORT = 0;

    private final HttpServer server;

    private final Collection<Endpoint> endpoints = new ArrayList<>();

    private final Protocol protocol;

    WebService2(Protocol protocol) throws IOException {
        this.protocol = protocol;
        server = createServer(protocol);
    }

    private static HttpServer createServer(Protocol protocol) throws IOException {
        InetSocketAddress address = new InetSocketAddress(LOOPBACK_HOST, PORT);
        // A backlog of 0 lets the server use the system default backlog.
        return protocol.isSecure()
                ? HttpsServer.create(address, 0)
                : HttpServer.create(address, 0);
    }

    private static int resolvePort() {
        // For example, 8443 passes both checks, while 0 or 70000 is rejected.
        int port = Integer.parseInt(readPortSetting());
        requireCondition(port <= MAX_PORT, () -> "Invalid port number " + port);
        requireCondition(port > MIN_PORT, () -> "Port number must be over zero");

        return port;
    }

    void stop() {
        // Endpoints stop before the server, and a delay of 0 closes open exchanges without
        // waiting.
        endpoints.forEach(Endpoint::stop);
        server.stop(0);
        Logger.info(() -> "Web service stopped.");
    }

    LogWindow createLogWindow() throws InvocationTargetException, InterruptedException {
        return new SystemTrayLogWindow();
    }

    HttpServer getServer() {
        return server;
    }

    void publish(Iterable<WebServiceEndpoint> webServiceEndpoints) {
        try {
            // The window is wanted only for its side effects: showing the frame and redirecting
            // System.out and System.err. A failure is logged and publishing continues.
            createLogWindow();
        } catch (InvocationTargetException | InterruptedException e) {
            Logger.error(e, "Failed to create log window.");
        }

        for (WebServiceEndpoint ws: webServiceEndpoints) {
            Endpoint ep = Endpoint.create(ws);
            // Each endpoint gets its own context at its descriptor's path;
            // HttpServer.createContext rejects a path that is already registered.
            ep.publish(server.createContext(ws.getDescriptor().getPath()));
            endpoints.add(ep);
            Logger.info(() -> "Web service " + ws.getDescriptor().getUrl(protocol) + " published.");
        }

        // Without this, the server handles exchanges on the single thread created by start.
        if (PapProfile.multiThreadedHttpServer) {
            server.setExecutor(Executors.newCachedThreadPool());
        }

        // Started last, because the executor may only be set before start.
        server.start();
    }

    /**
     * Reads the web service port number from the system property first.
     * In case the property is missing, it uses the default value from config.
     */
    private static String readPortSetting() {
        String portSetting = System.getProperty(PORT_PROPERTY);
        // A property that NumberUtils.isNumber rejects, such as "abc", falls back to the
        // configured value instead of failing.
        return Objects.nonNull(portSetting) && NumberUtils.isNumber(portSetting)
                ? portSetting
                : Configuration2.getProperty(PORT_PROPERTY);
    }

    /**
     * getScheme gives the URL prefix for the protocol, and isSecure decides whether createServer
     * builds an HttpsServer.
     */
    enum Protocol {
        HTTPS("https://"),
        HTTP("http://");

        private final String scheme;

        Protocol(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }

        public boolean isSecure() {
            return this == HTTPS;
        }
    }
}
