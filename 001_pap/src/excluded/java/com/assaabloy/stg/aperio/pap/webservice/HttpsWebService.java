/*
 * Starts the HTTPS variant of the loopback web service. It loads a JKS keystore from a resource
 * path, builds a TLS context from that keystore's key managers and attaches the context to the
 * server the base class created. It then publishes the given endpoints. The cast works because the
 * base constructor creates an HttpsServer for Protocol.HTTPS.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Objects;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsWebService extends WebService2 {

    public HttpsWebService(Iterable<WebServiceEndpoint> endpoints, String keystorePath, String password)
            throws IOException, GeneralSecurityException, ServiceException {
        super(Protocol.HTTPS);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only key managers are supplied; the null trust managers and null random source leave
        // those to the provider's defaults.
        sslContext.init(loadKeyManagers(keystorePath, password), null, null);

        ((HttpsServer) getServer())
                .setHttpsConfigurator(new HttpsConfigurator(sslContext));

        // publish also starts the server, so the HTTPS configurator has to be set before this
        // call.
        publish(endpoints);
    }

    private static KeyManager[] loadKeyManagers(String keystorePath, String password)
            throws IOException, GeneralSecurityException, ServiceException {

        InputStream keystore = IoUtils.resourceStream(keystorePath);
        // A resource that is missing or reports no available bytes is rejected before any loading
        // is attempted.
        if (Objects.isNull(keystore) || keystore.available() <= 0) {
            throw new ServiceException("SSL Keystore file is inaccessible.");
        }

        // The same password unlocks the keystore and the private keys inside it.
        char[] passwordChars = password.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(keystore, passwordChars);

        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
        factory.init(keyStore, passwordChars);

        return factory.getKeyManagers();
    }

}
