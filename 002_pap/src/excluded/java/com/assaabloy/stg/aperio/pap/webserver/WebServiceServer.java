/*
 * Base for the local Web-service servers. The constructor creates an unstarted HTTP or HTTPS
 * server on the loopback host, at a port read once when the class loads, and subclasses may
 * configure it. Then publish creates the log window, binds each supplier as a JAX-WS endpoint on
 * its own context path, and starts the server. Published endpoints are collected so that stop can
 * shut them down before the server itself. Subclasses choose the log window by overriding
 * createLogWindow.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.Configuration2;

import com.assaabloy.stg.aperio.pap.h.logwindow.LogWindow;
import com.assaabloy.stg.aperio.pap.h.logwindow.TrayLogWindow;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.xml.ws.Endpoint;

import org.apache.commons.lang.math.NumberUtils;
import org.tinylog.Logger;

/**
 * A running Web service server.
 */
abstract class WebServiceServer {

  public static final String HOST = "127.0.0.1";
  /**
   * Read once during class initialization; an invalid value makes that initialization fail.
   */
  public static final int PORT = readPort();
  private static final String PORT_PROPERTY = "pap.webservice.port";

  private final HttpServer server;
  private final Collection<Endpoint> endpoints = new ArrayList<>();
  private final Protocol protocol;

  WebServiceServer(Protocol protocol) throws IOException {
    this.protocol = protocol;
    server = createServer(protocol);
  }

  private static HttpServer createServer(Protocol protocol) throws IOException {
    InetSocketAddress address = new InetSocketAddress(HOST, PORT);
    // A backlog of 0 leaves the socket backlog to the system default.
    return protocol.isSecure() ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
  }

  void publish(Iterable<WebServiceUrisSupplier> webServiceUriSuppliers) {
    try {
      // Created before any endpoint is published. A failure is only logged and publishing
      // continues, and the returned window is not kept.
      createLogWindow();
    } catch (InvocationTargetException | InterruptedException e) {
      Logger.error(e, "Failed to create log window.");
    }

    for (WebServiceUrisSupplier supplier: webServiceUriSuppliers) {
      // The supplier object itself is the endpoint implementation, and the URIs it supplies give
      // the context path.
      Endpoint endpoint = Endpoint.create(supplier);
      endpoint.publish(server.createContext(supplier.get().getPath()));
      endpoints.add(endpoint);
      Logger.info(() -> "Web service " + supplier.get().getUrl(protocol) + " published.");
    }
    // Started only after every context has been created.
    server.start();
  }

  void stop() {
    endpoints.forEach(Endpoint::stop);
    // A delay of 0 stops without waiting for exchanges in progress.
    server.stop(0);
    Logger.info(() -> "Web service stopped.");
  }

  LogWindow createLogWindow() throws InvocationTargetException, InterruptedException {
    return new TrayLogWindow();
  }

  HttpServer getServer() {
    return server;
  }

  private static int readPort() {
    // Example: a value of 9000 passes both checks, while 0 or 70000 fails with
    // IllegalArgumentException.
    int port = Integer.parseInt(readPortSetting());
    Validate.isTrue(port <= 0xFFFF, "Invalid port number " + port);
    Validate.isTrue(port > 0, "Port number must be over zero");
    return port;
  }

  private static String readPortSetting() {
    String fromSystem = System.getProperty(PORT_PROPERTY);
    // The system property is used only when it is set and numeric; otherwise the configuration
    // value is read.
    if (Objects.isNull(fromSystem) || !NumberUtils.isNumber(fromSystem)) {
      return Configuration2.getProperty(PORT_PROPERTY);
    }
    return fromSystem;
  }

  enum Protocol {
    HTTPS("https://"),
    HTTP("http://");

    private final String prefix;

    Protocol(String prefix) {
      this.prefix = prefix;
    }

    public String getPrefix() {
      return prefix;
    }

    public boolean isSecure() {
      return this == HTTPS;
    }
  }
}
