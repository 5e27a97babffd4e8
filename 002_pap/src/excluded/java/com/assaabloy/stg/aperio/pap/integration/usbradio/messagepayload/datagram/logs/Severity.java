/*
 * Severity levels whose localized text is resolved once, when the enum initialises. toString hides
 * the lowest level: NONE (level 0) prints as an empty string, while every level above zero prints
 * its message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.text.Messages;

public enum Severity {
  NONE(0, "event.code.severity.none"),
  FAILURE(1, "event.code.severity.failure"),
  ALARM(2, "event.code.severity.alarm"),
  ERROR(3, "event.code.severity.error");

  private final int level;
  private final String message;

  Severity(int level, String messageKey) {
    this.level = level;
    this.message = Messages.LOCALE_HOLDER.get(messageKey);
  }

  public int getLevel() {
    return level;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return level > 0 ? message : "";
  }
}
