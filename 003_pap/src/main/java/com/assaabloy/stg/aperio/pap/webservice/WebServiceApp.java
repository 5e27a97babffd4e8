package com.assaabloy.stg.aperio.pap.webservice;

import org.apache.log4j.PropertyConfigurator;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Start class of the web services: sets up logging and publishes the in-house web service
 * ("inhouse") or the production one over HTTPS ("production KEYSTORE PASSWORD", the keystore a
 * class path resource), wired in inhouse-web-service.xml and production-web-service.xml beside
 * this class.
 */
public final class WebServiceApp {

    private WebServiceApp() {
    }

    public static void main(String[] args) {
        // The log windows look up the root appender "stdout" that this configuration defines.
        PropertyConfigurator.configure(WebServiceApp.class.getClassLoader().getResource("log4j.properties"));
        start(args);
    }

    /**
     * Closing the returned context stops the published endpoints.
     */
    static ConfigurableApplicationContext start(String... args) {
        // The args singleton has to be registered before load and refresh so that the XML bean
        // definitions can refer to it by name.
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        // production-web-service.xml hands args[1] and args[2] to the publisher.
        context.getBeanFactory().registerSingleton("args", args);
        // args[0] picks the file, e.g. "inhouse" loads inhouse-web-service.xml. A call with no
        // arguments throws ArrayIndexOutOfBoundsException.
        context.load(WebServiceApp.class, args[0] + "-web-service.xml");
        // Only refresh creates the beans and so publishes the endpoints. The context stays open
        // after start returns.
        context.refresh();
        return context;
    }
}
