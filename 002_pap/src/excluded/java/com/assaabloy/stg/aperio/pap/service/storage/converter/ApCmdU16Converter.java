/*
 * Supplies BaseValueConverter with the ApCmdU16 class, a parse rule and a fallback value. Text is
 * parsed as a decimal long and wrapped in ApCmdU16, and ApCmdU16.UNKNOWN is what defaultValue
 * hands back.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdU16Converter extends BaseValueConverter {

  @Override
  Class<ApCmdU16> valueClass() {
    return ApCmdU16.class;
  }

  ApCmdU16 getDefaultValue() {
    return ApCmdU16.UNKNOWN;
  }

  ApCmdU16 fromString(String s) {
    // Long.parseLong accepts only decimal text; input such as "0x10" throws NumberFormatException.
    return new ApCmdU16(Long.parseLong(s));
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
