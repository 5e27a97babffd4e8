/*
 * Supplies BaseValueConverter with the ApCmdU32 class, a parse rule and a fallback value. Text is
 * parsed as a decimal long and wrapped in ApCmdU32, and ApCmdU32.UNKNOWN is what defaultValue
 * hands back.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

public class ApCmdU32Converter extends BaseValueConverter {

  @Override
  Class<ApCmdU32> valueClass() {
    return ApCmdU32.class;
  }

  ApCmdU32 getDefaultValue() {
    return ApCmdU32.UNKNOWN;
  }

  ApCmdU32 fromString(String s) {
    // Long.parseLong accepts only decimal text; anything else throws NumberFormatException.
    return new ApCmdU32(Long.parseLong(s));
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
