/*
 * Builds the HTTPS variant of the Web-service server. The superclass creates an unstarted
 * HttpsServer. This constructor attaches a TLS context whose keys come from a JKS key store on the
 * resource path. Only then does it publish the services, which also starts the server. The
 * configurator must be set before publish, because publish starts listening.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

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

/**
 * Serves Web service over HTTPS.
 */
public class HttpsWebServer extends WebServiceServer {

  /**
   * Create and start HTTPS Web-service server.
   */
  public HttpsWebServer(Iterable<WebServiceUrisSupplier> webServiceUriSuppliers, String keyStorePath, String password) throws
      IOException, GeneralSecurityException, ServiceException {
    // With Protocol.HTTPS the superclass creates an HttpsServer, which is what makes the cast
    // below valid.
    super(Protocol.HTTPS);

    SSLContext sslContext = SSLContext.getInstance("TLS");
    // Null trust managers and a null random source make the SSL context fall back to the installed
    // defaults.
    sslContext.init(createKeyManagers(keyStorePath, password), null, null);
    HttpsConfigurator sslConfigurator = new HttpsConfigurator(sslContext);
    ((HttpsServer) getServer()).setHttpsConfigurator(sslConfigurator);

    publish(webServiceUriSuppliers);
  }

  private static KeyManager[] createKeyManagers(String path, String password) throws
      IOException, GeneralSecurityException, ServiceException {
    // The key store is read as a resource; a null stream, or one reporting no available bytes,
    // aborts construction with ServiceException.
    InputStream is = IoUtils.resourceStream(path);
    if (Objects.isNull(is) || is.available() <= 0) {
      throw new ServiceException("SSL Keystore file is inaccessible.");
    }

    // The same password both opens the key store and recovers its keys.
    char[] passwordChars = password.toCharArray();

    KeyStore keyStore = KeyStore.getInstance("JKS");
    keyStore.load(is, passwordChars);
    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
    keyManagerFactory.init(keyStore, passwordChars);
    return keyManagerFactory.getKeyManagers();
  }
}
