/*
 * Adapts TimeWrapper to the radio command value types: static factories take an ApCmdUBaseValue
 * holding seconds, milliseconds or minutes and build a wrapper, and getters turn the stored
 * milliseconds back into U8, U16 or U32 command values.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class ApCmdTimeWrapper extends TimeWrapper {

  /**
   * Copies only the millisecond count, so a plain TimeWrapper made by the inherited factories can
   * be returned as this subtype.
   */
  public ApCmdTimeWrapper (TimeWrapper timeWrapper) {
    super(timeWrapper.getMilliseconds());
  }

  public static ApCmdTimeWrapper setSeconds (ApCmdUBaseValue seconds) {
    return new ApCmdTimeWrapper(setSeconds(seconds.toLong()));
  }

  public static ApCmdTimeWrapper setMilliseconds (ApCmdUBaseValue milliseconds) {
    return new ApCmdTimeWrapper(setMilliseconds(milliseconds.toLong()));
  }

  /**
   * Minutes go through the seconds factory after multiplying by 60, e.g. 5 minutes becomes 300
   * seconds.
   */
  public static ApCmdTimeWrapper setMinutes (ApCmdUBaseValue minutes) {
    return new ApCmdTimeWrapper(setSeconds(minutes.toLong() * 60L));
  }

  public ApCmdU32 getU32Milliseconds() {
    return new ApCmdU32(getMilliseconds());
  }

  public ApCmdU16 getU16Milliseconds () {
    return new ApCmdU16(getMilliseconds());
  }

  public ApCmdU8 getU8Seconds() {
    // The cast to long drops any fractional part of the seconds value before it is put into one
    // byte.
    return new ApCmdU8((long) convertToDoubleSeconds());
  }

  public ApCmdU16 getU16Seconds() {
    return new ApCmdU16((long) convertToDoubleSeconds());
  }
}
