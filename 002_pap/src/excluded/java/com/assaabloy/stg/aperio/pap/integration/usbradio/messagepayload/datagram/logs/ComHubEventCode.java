/*
 * Turns a raw 16-bit ComHub log code into a ComHubEventType and a display text, both fixed in the
 * constructor. A known code maps to its constant and that constant's localized description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ComHubEventCode extends BaseEventCode {

  private static final long serialVersionUID = 7715563278086906816L;

  private final ComHubEventType eventCode;
  private final String description;

  public ComHubEventCode(ApCmdU16 code) {
    if (ComHubEventType.isKnownValue(code)) {
      this.eventCode = ComHubEventType.fromValue(code);
      this.description = eventCode.getDescription();
    } else {
      // An unmatched code keeps its raw value only in the text, as the unknown description
      // followed by ': ' and the prefixed hex form; getEventCode and getCode return UNKNOWN_CODE.
      this.eventCode = ComHubEventType.UNKNOWN_CODE;
      this.description = eventCode.getDescription() + ": " + code.toPrefixedHexString();
    }
  }

  public ComHubEventType getEventCode() {
    return eventCode;
  }

  @Override
  public String toString() {
    return description;
  }

  @Override
  public ApCmdValues getValues() {
    return ApCmdValues.ofCode(getEventCode());
  }

  @Override
  public ApCmdEnumUtil.ApCmdCodeHolder getCode() {
    return getEventCode();
  }
}
