/*
 * URI constants for the in-house web service, built on the production base path, with radio and
 * cable paths under it.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.webservice.service.production.ProductionPapWebServiceUris;

final class InhousePapWebServiceUris {
    /**
     * The loopback host and port 9000 come before the production base path, so a change to that
     * path moves all three URIs.
     */
    static final String BASE_URI = "http://127.0.0.1:9000" + ProductionPapWebServiceUris.BASE_URI;
    static final String RADIO_URI = BASE_URI + "/radio";
    static final String CABLE_URI = BASE_URI + "/cable";

    private InhousePapWebServiceUris() {
    }
}
