package com.assaabloy.stg.aperio.pap.webserver;

/**
 * Web service URI supplier.
 */
@FunctionalInterface
public interface WebServiceUrisSupplier {

  /**
   * Each call should return the same URIs, because the server reads it once for the path and once
   * for the logged URL.
   */
  WebServiceUris get();
}
