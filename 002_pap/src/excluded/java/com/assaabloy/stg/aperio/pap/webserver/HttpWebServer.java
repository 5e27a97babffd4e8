package com.assaabloy.stg.aperio.pap.webserver;

import java.io.IOException;

/**
 * Serves Web service over HTTP.
 */
public class HttpWebServer extends WebServiceServer {

  /**
   * Create and start HTTP Web-service server.
   */
  public HttpWebServer(Iterable<WebServiceUrisSupplier> webServiceUriSuppliers) throws IOException {
    // The server is bound in super and started by publish, so a constructed instance is already
    // serving.
    super(Protocol.HTTP);
    publish(webServiceUriSuppliers);
  }
}
