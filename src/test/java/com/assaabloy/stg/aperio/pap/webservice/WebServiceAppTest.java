/*
 * Starts the services through WebServiceApp.start in the inhouse or production profile and calls
 * them with hand-built SOAP envelopes sent by java.net.http. The port is chosen once per JVM in a
 * static block before any test runs, and each test instance reads it from the system property.
 * Installations are made on InstallationController.INSTANCE, a shared singleton, so an after-each
 * hook removes the test installation to keep the tests apart. The production test also creates a
 * self-signed keystore with keytool and trusts only that certificate on the client side.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.app.InstallationController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The two web services as WebServiceApp starts them, called over HTTP on this machine (port
 * pap.webservice.port, a free one). Creating an installation through them needs a key file signed
 * by the maker, which nothing here can verify: it is refused, and the installation is made behind
 * that check as InstallationControllerTest does, then loaded through the service.
 */
class WebServiceAppTest {

    /**
     * One installation name shared by every test, and removed after each one.
     */
    private static final String NAME = "webServiceAppTest";
    private static final String PASSWORD = "Create1Open";
    /**
     * Namespaces of the two service families; each call's body element is qualified with one of
     * them.
     */
    private static final String INHOUSE = "http://inhouse.service.webservice.pap.aperio.stg.assaabloy.com/";
    private static final String PRODUCTION = "http://production.service.webservice.pap.aperio.stg.assaabloy.com/";
    /**
     * File name in the test classes folder, passed to the service as a class-path resource with a
     * leading slash.
     */
    private static final String KEYSTORE = "webServiceAppTest.jks";
    private static final String KEYSTORE_PASSWORD = "webServiceAppTest";

    static {
        // Set only when absent, so a port given on the command line is kept.
        if (System.getProperty("pap.webservice.port") == null) {
            // Port 0 asks the operating system for a free port; the socket closes at once so that
            // the services can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("pap.webservice.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Read per test instance, after the static block has set the property.
     */
    private final String address = "127.0.0.1:" + System.getProperty("pap.webservice.port");

    @TempDir
    Path tempDir;

    @AfterEach
    void deleteInstallation() throws Exception {
        // Deletes only when a test got as far as creating the installation.
        if (InstallationController.INSTANCE.getInstallationNames().contains(NAME)) {
            InstallationController.INSTANCE.deleteInstallation(NAME);
        }
        // File.delete removes a directory only when it is empty, so the folder goes only if
        // nothing else remains in it.
        new File("aperioinstallations").delete();
    }

    @Test
    void inhouseServiceLoadsAnInstallationAndTellsTheVersion() throws Exception {
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        // Captures the logging aspect's output so that the invocation log line can be checked.
        Logger.getLogger(WebServiceLoggingAspect.class).addAppender(appender);
        HttpClient client = HttpClient.newHttpClient();
        String basicOperations = "http://" + address + "/pap-web-service/basic-operations";
        try (ConfigurableApplicationContext services = WebServiceApp.start("inhouse")) {
            // The expected fault has an "Invalid key file " message and a ServiceException detail
            // element.
            String refused = call(client, basicOperations, INHOUSE, "createInstallation", createInstallationParts());
            assertTrue(refused.contains("<faultstring>Invalid key file "), refused);
            assertTrue(refused.contains("<ns2:ServiceException"), refused);

            // Creates the installation beside the service so that loadInstallation has one to open
            // with the same name and password.
            InstallationController.INSTANCE.createInstallation(NAME, PASSWORD, writeKeyFile());
            String loaded = call(client, basicOperations, INHOUSE, "loadInstallation", loadInstallationParts());
            assertTrue(loaded.contains("loadInstallationResponse"), loaded);

            String version = call(client, basicOperations, INHOUSE, "getPapVersion", "");
            assertTrue(version.contains("<return>" + ApplicationVersion.PAP_VERSION + "</return>"), version);
        } finally {
            // Removed in finally so that a failing test does not leave the appender on a shared
            // logger.
            Logger.getLogger(WebServiceLoggingAspect.class).removeAppender(appender);
        }
        // Checked after the context has closed and the appender is gone; the writer still holds
        // what was logged.
        assertTrue(log.toString().contains("=> PAP-Web-Service operation {getPapVersion} invoked"), log.toString());
    }

    @Test
    void productionServiceLoadsAnInstallationAndFindsTheLockOnTheCableOverHttps() throws Exception {
        File keystore = createKeystore();
        // A leading slash makes the keystore a class-path resource, the way the publisher reads
        // it.
        try (ConfigurableApplicationContext services = WebServiceApp.start("production", "/" + KEYSTORE, KEYSTORE_PASSWORD)) {
            // The default trust store would reject a self-signed certificate, so the client trusts
            // the generated one only.
            HttpClient client = HttpClient.newBuilder().sslContext(trusting(keystore)).build();
            String fwUpgrade = "https://" + address + "/pap-web-service/fw-upgrade";
            String refused = call(client, fwUpgrade, PRODUCTION, "createInstallation", createInstallationParts());
            assertTrue(refused.contains("<faultstring>Invalid key file "), refused);

            InstallationController.INSTANCE.createInstallation(NAME, PASSWORD, writeKeyFile());
            String loaded = call(client, fwUpgrade, PRODUCTION, "loadInstallation", loadInstallationParts());
            assertTrue(loaded.contains("loadInstallationResponse"), loaded);
            String locks = call(client, fwUpgrade, PRODUCTION, "detectLocks", "");
            // Expects this fixed lock id among the items of the detectLocks answer.
            assertTrue(locks.contains("<item>00177A010000C4B1</item>"), locks);
        } finally {
            // Deleted even when an assertion fails, so the next run makes a fresh keypair.
            keystore.delete();
        }
    }

    @Test
    void aPortThatIsNotThereGetsTheServicesOwnFault() throws Exception {
        try (ConfigurableApplicationContext services = WebServiceApp.start("inhouse")) {
            // The answer must still be the service's own ServiceException fault, naming port 99.
            String fault = call(HttpClient.newHttpClient(), "http://" + address + "/pap-web-service/radio", INHOUSE,
                    "initializeRadioCommunication", "<comPortName>COM99</comPortName>");
            assertTrue(fault.contains("<faultstring>Could not open port Com port 99</faultstring>"), fault);
            assertTrue(fault.contains("<ns2:ServiceException"), fault);
        }
    }

    private String createInstallationParts() {
        // Each call writes the key file again, with the same content and at the same temporary
        // path.
        return "<installationName>" + NAME + "</installationName><installationPassword>" + PASSWORD
                + "</installationPassword><keyFilePath>" + writeKeyFile() + "</keyFilePath>";
    }

    private String loadInstallationParts() {
        return "<installationName>" + NAME + "</installationName><installationPassword>" + PASSWORD
                + "</installationPassword>";
    }

    /**
     * Wraps one operation element in a SOAP 1.1 envelope and returns the response body whatever
     * the HTTP status, so a fault comes back as text too.
     */
    private static String call(HttpClient client, String uri, String namespace, String operation, String parts) throws Exception {
        String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><p:" + operation
                + " xmlns:p=\"" + namespace + "\">" + parts + "</p:" + operation + "></S:Body></S:Envelope>";
        HttpRequest request = HttpRequest.newBuilder(URI.create(uri)).header("Content-Type", "text/xml; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(envelope)).build();
        // send blocks until the whole response has been read into a string.
        return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private File writeKeyFile() {
        try {
            Path keyFile = tempDir.resolve("keys.xml");
            // A minimal installation key file with a system number and one key pair; it carries no
            // signature.
            Files.write(keyFile, ("<aperioInstallation><systemNumber>42</systemNumber><encryptionKeys>"
                    + "<sid>A1B2C3D4E5F6</sid><enk>00112233445566778899AABBCCDDEEFF</enk></encryptionKeys></aperioInstallation>")
                    .getBytes(StandardCharsets.UTF_8));
            return keyFile.toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The publisher reads its keystore from the class path: it is made in the test classes'
     * folder.
     */
    private static File createKeystore() throws Exception {
        // Resolves the folder the test classes were loaded from; this works only when they come
        // from a directory, not a jar.
        File keystore = Path.of(WebServiceAppTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve(KEYSTORE).toFile();
        // Removes a keystore from an earlier run, because keytool refuses to generate an alias
        // that already exists.
        keystore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "pap-webservice", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "JKS", "-keystore", keystore.getPath(), "-storepass", KEYSTORE_PASSWORD,
                "-keypass", KEYSTORE_PASSWORD).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Output is discarded, so a failure shows only as a nonzero exit code.
        assertEquals(0, keytool.waitFor());
        return keystore;
    }

    /**
     * Builds a TLS context whose trust managers accept the certificates in the given keystore,
     * loaded with the same password it was created with.
     */
    private static SSLContext trusting(File keystore) throws Exception {
        KeyStore trusted = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            trusted.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        // No client key managers or random source are passed, so the providers' defaults apply.
        context.init(null, trustManagers.getTrustManagers(), null);
        return context;
    }
}
