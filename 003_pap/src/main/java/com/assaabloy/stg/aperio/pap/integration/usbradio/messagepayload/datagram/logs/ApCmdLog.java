/*
 * Common type for parsed log entries, which are serializable and expose a timestamp.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import java.io.Serializable;
import java.util.Calendar;

@FunctionalInterface
public interface ApCmdLog extends Serializable {

    Calendar getTimeStamp();
}
