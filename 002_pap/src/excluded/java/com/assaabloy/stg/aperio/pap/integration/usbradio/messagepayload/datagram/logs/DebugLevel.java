/*
 * Levels decoded from the upper bits of a lock debug code. fromValue needs an exact match and
 * throws for any other value, such as 4. NONE (0xFF) marks codes that are not debug codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum DebugLevel {
  FATAL(0),
  ERROR(1),
  DEBUG(2),
  ARGUMENT(3),
  NONE(0xFF);

  private final int value;

  DebugLevel(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static DebugLevel fromValue(int value) {
    for (DebugLevel level : values()) {
      if (level.value == value) {
        return level;
      }
    }
    throw Exceptions.illegalArgument("There is no DebugLevel: " + value);
  }
}
