/*
 * Enumerates the kinds of firmware version that can be read. Each kind pairs a numeric code with
 * the radio parameter id used to request it, and valueOf turns a code back into a constant.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

enum VersionType {
  UNKNOWN(0, ExtendedParamId.APPAR_EXT_ID_UNDEFINED),
  MAIN_FW_VERSION(1, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION),
  MAIN_BOOTLOADER_VERSION(2, LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION),
  SIO_DEVICE_NFO_VERSION(3, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);

  private final int value;
  private final ParamId paramId;

  private VersionType(int value, ParamId paramId) {
    this.value = value;
    this.paramId = paramId;
  }

  int getValue() {
    return value;
  }

  ParamId getParamId() {
    return paramId;
  }

  /**
   * The lookup is by position in values(), so it depends on each constant's value matching its
   * declaration index. For example, 2 gives MAIN_BOOTLOADER_VERSION, while 4 or -1 falls outside
   * 0..3 and gives UNKNOWN.
   */
  static VersionType valueOf(int value) {
    if (value > VersionType.values().length - 1 || value < 0) {
      return UNKNOWN;
    }
    return VersionType.values()[value];
  }
}
