/*
 * Wraps one UriInterface value and derives two things from it: a context path for the server and a
 * full URL for logging. WebServiceUri lists the built-in URIs. Most of them use one string as both
 * path and prefix. DEFAULT is served at /pap-web-service but has an empty prefix, so its URL ends
 * after the port. Equality and hashing follow the wrapped value.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import java.util.Objects;

/**
 * The set of supported Web Service URIs.
 */
public class WebServiceUris {

  private final UriInterface uriInterface;

  private WebServiceUris(UriInterface uriInterface) {
    this.uriInterface = uriInterface;
  }

  public static WebServiceUris of(UriInterface uriInterface) {
    return new WebServiceUris(uriInterface);
  }

  String getPath() {
    return uriInterface.getPath();
  }

  String getUrl(WebServiceServer.Protocol protocol) {
    return protocol.getPrefix() + WebServiceServer.HOST + ":" + WebServiceServer.PORT + uriInterface.getPrefix();
  }

  public interface UriInterface {

    String getPath();

    String getPrefix();
  }

  /**
   * Default Web Service URIs.
   */
  public enum WebServiceUri implements UriInterface {

    DEFAULT("", "/pap-web-service"),
    RADIO("/pap-web-service/radio"),
    RADIO_COMHUB("/pap-web-service/radio/comhub"),
    RADIO_OFFLINE_LOCK("/pap-web-service/radio/offline-lock"),
    RADIO_ONLINE_LOCK("/pap-web-service/radio/online-lock"),
    CABLE("/pap-web-service/cable"),
    BLE("/pap-web-service/ble"),
    BLE_COMHUB("/pap-web-service/ble/comhub"),
    BLE_LOCK("/pap-web-service/ble/lock"),
    CONFIGURATION("/pap-web-service/configuration"),
    CONFIGURATION_WITHOUT_HTTPS("/pap-web-service/configuration-without-https"),
    FIRMWARE_UPGRADE("/pap-web-service/fw-upgrade"),
    FIRMWARE_UPGRADE_WITHOUT_HTTPS("/pap-web-service/fw-upgrade-without-https"),
    BASIC_OPERATIONS("/pap-web-service/basic-operations");

    private final String prefix;
    private final String path;

    /**
     * One-argument constants use the same string as both prefix and path.
     */
    WebServiceUri(String value) {
      this(value, value);
    }

    WebServiceUri(String prefix, String path) {
      this.prefix = prefix;
      this.path = path;
    }

    @Override
    public String getPath() {
      return path;
    }

    @Override
    public String getPrefix() {
      return prefix;
    }
  }

  @Override
  public String toString() {
    return "WebServiceUris{" +
        "uriInterface=" + uriInterface +
        '}';
  }

  @Override
  public boolean equals(Object object) {
    // Two instances are equal when their wrapped values are equal; for WebServiceUri constants,
    // that means the same constant.
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    WebServiceUris serviceUris = (WebServiceUris) object;
    return Objects.equals(uriInterface, serviceUris.uriInterface);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uriInterface);
  }
}
