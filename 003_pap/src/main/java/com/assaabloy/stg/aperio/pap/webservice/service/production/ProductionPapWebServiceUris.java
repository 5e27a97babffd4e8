/*
 * Public constants for the production web service: base path, firmware-upgrade path, loopback
 * host, port 9000 and keystore alias.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.production;

public final class ProductionPapWebServiceUris {
    /**
     * The in-house URIs are built from this value and so depend on it.
     */
    public static final String BASE_URI = "/pap-web-service";
    public static final String FIRMWARE_UPGRADE_URI = BASE_URI + "/fw-upgrade";

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 9000;
    public static final String KEYSTORE_ALIAS = "pap-webservice";

    private ProductionPapWebServiceUris() {
    }

}
