/*
 * Common contract for serializable log records that report when they happened as a Calendar.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import java.io.Serializable;
import java.util.Calendar;

@FunctionalInterface
public interface TimeStamped extends Serializable {
  Calendar getTimestamp();
}
