/*
 * Records a CRC-16 check as uppercase hex strings plus a result, which is SUCCESS only when a
 * received value was given and equals the calculated one.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.debug;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

@XStreamAlias("crc16")
public class DeviceDebugLogCrc implements Serializable {
  private static final int MIN_CRC = 0;

  private final String calculated;
  private final String received;
  private final DeviceDebugLogResult result;

  /**
   * Without a received value the check always counts as failed and received stays empty.
   */
  public DeviceDebugLogCrc(int calculated) {
    validateCrc(calculated);
    this.calculated = toHex(calculated);
    this.received = "";
    this.result = DeviceDebugLogResult.ERROR;
  }

  public DeviceDebugLogCrc(int calculated, int received) {
    validateCrc(calculated);
    validateCrc(received);
    this.calculated = toHex(calculated);
    this.received = toHex(received);
    this.result = calculated == received ? DeviceDebugLogResult.SUCCESS : DeviceDebugLogResult.ERROR;
  }

  private void validateCrc(int crc) {
    // Negative values throw IllegalArgumentException before any field is set.
    Validate.isTrue(crc >= MIN_CRC, "The crc can not be negative");
  }

  /**
   * No zero padding: 2623 becomes A3F, not 0A3F.
   */
  private String toHex(int crc) {
    return Integer.toHexString(crc).toUpperCase();
  }

  boolean isMatching() {
    return this.result == DeviceDebugLogResult.SUCCESS;
  }
}
