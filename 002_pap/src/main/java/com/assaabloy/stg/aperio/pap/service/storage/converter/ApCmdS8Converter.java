/*
 * Supplies BaseValueConverter with the ApCmdS8 class, a parse rule and a fallback value. Text is
 * parsed as a decimal long and wrapped in ApCmdS8, and ApCmdS8.ZERO is what defaultValue hands
 * back.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;

public class ApCmdS8Converter extends BaseValueConverter {

  @Override
  Class<ApCmdS8> valueClass() {
    return ApCmdS8.class;
  }

  ApCmdS8 getDefaultValue() {
    return ApCmdS8.ZERO;
  }

  ApCmdS8 fromString(String s) {
    // Long.parseLong accepts a leading minus sign but no hex; other text throws
    // NumberFormatException.
    return new ApCmdS8(Long.parseLong(s));
  }

  @Override
  ApCmdBaseValue parseValue(String s) {
    return fromString(s);
  }

  @Override
  ApCmdBaseValue defaultValue() {
    return getDefaultValue();
  }

}
