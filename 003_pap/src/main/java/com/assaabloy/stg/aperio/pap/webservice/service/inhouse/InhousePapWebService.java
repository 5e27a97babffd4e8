package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

/**
 * Every endpoint reports the address it is published at through getUri.
 */
public interface InhousePapWebService {

    /**
     * Bound to the loopback address, so the services answer only local callers.
     */
    String BASE_URI = "http://127.0.0.1:9000/pap-web-service";
    String RADIO_URI = BASE_URI + "/radio";
    String CABLE_URI = BASE_URI + "/cable";

    String getUri();

}
