/*
 * Publishes each given in-house web service at the URI it reports, after opening a log window
 * whose closing exits the program, and keeps every endpoint for stopService.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.webservice.service.inhouse.InhousePapWebService;

import java.util.List;

import javax.xml.ws.Endpoint;

public class InhouseWebServicePublisher extends AbstractWebServicePublisher {

    public InhouseWebServicePublisher(final List<InhousePapWebService> webServices) {
        createLogWindow();
        for (final InhousePapWebService webService : webServices) {
            final String webServiceUri = webService.getUri();
            // Endpoint.publish creates and starts the endpoint in one call, so each service is
            // live before the next one is published.
            endpoints.add(Endpoint.publish(webServiceUri, webService));
            if (logger.isInfoEnabled()) {
                logger.info("Web service " + webServiceUri + " published.");
            }
        }
    }

}
