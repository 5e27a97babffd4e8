/*
 * Enumerates the one-byte result codes carried in UHF responses, each paired with a readable
 * description that toString returns. fromCode delegates the lookup to ApCmdEnumHelper, which
 * receives the code through getCode, and toApCmd writes that same byte back out. canRetry picks
 * out the codes that the caller may retry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Result code in UHF communication responses
 */
public enum UhfResultCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType, UhfResult {
  SUCCESS(0x00, "request was successfully executed"),
  FAIL(0x02, "unspecified failure"),
  FAIL_TIMEOUT_UHF(0x06, "UHF module timeout"),
  FAIL_PARAMETER(0x07, "range or other error in parameter"),
  FAIL_MEMORY(0x08, "failed to allocate memory"),
  FAIL_BUSY(0x09, "busy, try again later"),
  FAIL_COM(0x70, "unspecified communication error"),
  FAIL_TIMEOUT_TX(0x71, "link layer tx timeout"),
  FAIL_TIMEOUT_ACK(0x72, "link layer ack timeout"),
  FAIL_TIMEOUT_RESPONSE(0x73, "transaction layer response timeout"),
  /**
   * Uses the ApCmdU8.INVALID constant through the ApCmdU8 constructor instead of an int literal.
   */
  INVALID_VALUE(ApCmdU8.INVALID, "invalid value"),
  ;

  private final ApCmdU8 code;
  private final String description;

  /**
   * Wraps the int in an ApCmdU8 and delegates, so each constant stores its code the same way.
   */
  UhfResultCode(final int code, String description) {
    this(new ApCmdU8(code), description);
  }

  UhfResultCode(final ApCmdU8 code, final String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * The mapping from a byte back to a constant, including what happens on an unmatched byte, is
   * left to ApCmdEnumHelper.getValueByCode.
   */
  public static UhfResultCode fromCode(final ApCmdU8 code) {
    return ApCmdEnumHelper.getValueByCode(values(), code);
  }

  @Override
  public ConvertToApCmd toApCmd() {
    return ConvertToApCmd.create(code);
  }

  @Override
  public boolean isUnknown() {
    // True only for SUCCESS; every failure code and INVALID_VALUE return false.
    return this == SUCCESS;
  }

  @Override
  public boolean canRetry() {
    // Only FAIL and FAIL_BUSY count as retryable; the timeout codes such as FAIL_TIMEOUT_ACK and
    // FAIL_TIMEOUT_RESPONSE return false.
    return this == FAIL_BUSY || this == FAIL;
  }

  @Override
  public String toString() {
    return description;
  }

  public ApCmdU8 getU8Code() {
    return code;
  }

  @Override
  public ApCmdUBaseValue getCode() {
    // Satisfies BaseEnum with the same ApCmdU8 that toApCmd serialises.
    return getU8Code();
  }
}
