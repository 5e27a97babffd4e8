/*
 * Publishes the production web services over HTTPS on one HttpsServer bound to
 * ProductionPapWebService.HOST and PORT. The constructor opens the tray log window, builds the
 * server, and sets up a TLS context from a JKS keystore read from the classpath. It then gives
 * each service its own context path and endpoint, and starts the server only after all contexts
 * exist. stopService stops the endpoints first and then the server.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.service.production.ProductionPapWebService;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.ws.Endpoint;

public class ProductionWebServicePublisher extends AbstractWebServicePublisher {

    private final HttpsServer httpsServer;

    public ProductionWebServicePublisher(final List<ProductionPapWebService> webServices, final String keystorePath, final String keystorePassword)
            throws IOException, GeneralSecurityException, ServiceException {
        createLogWindowWithSystemTray();
        this.httpsServer = createHttpsServer();
        // This context must be initialised by loadKeystore before it is passed to any
        // HttpsConfigurator.
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        loadKeystore(sslContext, keystorePath, keystorePassword);
        for (final ProductionPapWebService webService : webServices) {
            final HttpsConfigurator configurator = new HttpsConfigurator(sslContext);
            httpsServer.setHttpsConfigurator(configurator);
            // createContext rejects a path that already has a context, so each service must report
            // a distinct URI.
            final HttpContext httpContext = httpsServer.createContext(webService.getUri());
            publishEndpoint(webService, httpContext);
            if (logger.isInfoEnabled()) {
                logger.info("Web service " + createWebServiceUri(webService.getUri()) + " published.");
            }
        }
        // Started last, so every context is in place before requests are served.
        httpsServer.start();
    }

    private HttpsServer createHttpsServer() throws IOException {
        // Binds to the loopback address only, so the services cannot be reached from other hosts;
        // backlog 0 means the system default.
        return HttpsServer.create(new InetSocketAddress(ProductionPapWebService.HOST, ProductionPapWebService.PORT), 0);
    }

    private String createWebServiceUri(final String webServiceUri) {
        return "https://" + ProductionPapWebService.HOST + ":" + ProductionPapWebService.PORT + webServiceUri;
    }

    private void publishEndpoint(final ProductionPapWebService webService, final HttpContext httpContext) {
        // Endpoint.create builds an unpublished endpoint, and publishing it on the HttpContext
        // makes the shared HTTPS server send that path to it.
        final Endpoint endpoint = Endpoint.create(webService);
        endpoint.publish(httpContext);
        endpoints.add(endpoint);
    }

    /**
     * The path is resolved as a classpath resource relative to this class unless it starts with a
     * slash. The same password unlocks the store and its keys. Passing null trust managers and a
     * null random source leaves those to the JSSE defaults.
     */
    private void loadKeystore(final SSLContext sslContext, final String keystorePath, final String keystorePassword) throws IOException, GeneralSecurityException, ServiceException {
        final char[] keystorePasswordCharArray = keystorePassword.toCharArray();
        final KeyStore keyStore = KeyStore.getInstance("JKS");
        final InputStream resourceAsStream = getClass().getResourceAsStream(keystorePath);
        assertSizeOfCertificate(resourceAsStream);
        keyStore.load(resourceAsStream, keystorePasswordCharArray);
        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, keystorePasswordCharArray);
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
    }

    /**
     * Rejects a missing resource, for which getResourceAsStream returns null, and a stream that
     * reports no available bytes.
     */
    private void assertSizeOfCertificate(final InputStream keystoreStream) throws IOException, ServiceException {
        if (keystoreStream == null || keystoreStream.available() <= 0) {
            throw new ServiceException("SSL Keystore file is inaccessible.");
        }
    }

    @Override
    protected void stopService() {
        super.stopService();
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        httpsServer.stop(0);
    }

}
