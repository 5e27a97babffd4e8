/*
 * Supplies BaseValueConverter with the ApCmdU8 class, a parse rule and a fallback value. Text is
 * parsed as a decimal long and wrapped in ApCmdU8, and ApCmdU8.UNKNOWN is what defaultValue hands
 * back.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdU8Converter extends BaseValueConverter {

  @Override
  Class<ApCmdU8> valueClass() {
    return ApCmdU8.class;
  }

  ApCmdU8 getDefaultValue() {
    return ApCmdU8.UNKNOWN;
  }

  ApCmdU8 fromString(String s) {
    // Long.parseLong accepts only decimal text; anything else throws NumberFormatException.
    return new ApCmdU8(Long.parseLong(s));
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
