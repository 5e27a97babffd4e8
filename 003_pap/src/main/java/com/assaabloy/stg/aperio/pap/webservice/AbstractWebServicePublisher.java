/*
 * Shared base for the web service publishers. Subclasses add each Endpoint they publish to the
 * endpoints collection, and stopService stops every one of them. It also opens one of the two log
 * windows; a failure while building a window is logged rather than thrown, so publishing goes on
 * without it.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.webservice.gui.LogWindow;
import com.assaabloy.stg.aperio.pap.webservice.gui.LogWindowWithSystemTray;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.ws.Endpoint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class AbstractWebServicePublisher {

    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Package-private so subclass constructors in this package can record their endpoints here;
     * stopService walks it in insertion order.
     */
    final Collection<Endpoint> endpoints = new ArrayList<>();

    protected void stopService() {
        endpoints.forEach(Endpoint::stop);
        logger.info("Web service endpoints stopped.");
    }

    final void createLogWindow() {
        try {
            new LogWindow();
        } catch (InvocationTargetException | InterruptedException exception) {
            logger.error("Failed to create log window.", exception);
        }
    }

    final void createLogWindowWithSystemTray() {
        try {
            new LogWindowWithSystemTray();
        } catch (InvocationTargetException | InterruptedException exception) {
            logger.error("Failed to create log window with system tray.", exception);
        }
    }

}
