package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.webservice.service.production.ProductionPapWebService;

/**
 * Every endpoint reports the address it is published at through getUri.
 */
public interface InhousePapWebService {

    /**
     * Bound to the loopback address, so the services answer only local callers; host, port and
     * base path are the production service's.
     */
    String BASE_URI = "http://" + ProductionPapWebService.HOST + ":" + ProductionPapWebService.PORT
            + ProductionPapWebService.BASE_URI;
    String RADIO_URI = BASE_URI + "/radio";
    String CABLE_URI = BASE_URI + "/cable";

    String getUri();

}
