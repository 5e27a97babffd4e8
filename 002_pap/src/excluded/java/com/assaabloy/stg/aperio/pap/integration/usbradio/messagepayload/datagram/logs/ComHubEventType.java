/*
 * Catalogue of ComHub log event codes, each pairing a 16-bit wire code with a severity and a
 * description that is resolved from a message key when the enum initialises. Lookups from a raw
 * code go through ApCmdEnumUtil, and ComHubEventCode calls isKnownValue as a guard before
 * fromValue. The constants also act as payloads and code holders, exposing their wire code as
 * payload values and as an unsigned value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.text.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ComHubEventType implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload {
  /**
   * Restarts from brown-out, watchdog, supervision or internal error are FAILURE, while pin, JTAG
   * and command restarts are NONE.
   */
  ELC_RESTART_BROWN_OUT(0, Severity.FAILURE, "comhub.event.log.restart.brown.out"),
  ELC_RESTART_PIN(1, Severity.NONE, "comhub.event.log.restart.pin"),
  ELC_RESTART_JTAG(2, Severity.NONE, "comhub.event.log.restart.jtag"),
  ELC_RESTART_COMMAND(3, Severity.NONE, "comhub.event.log.restart.command"),
  ELC_RESTART_WATCHDOG(4, Severity.FAILURE, "comhub.event.log.restart.watchdog"),
  ELC_RESTART_SUPERVISION(5, Severity.FAILURE, "comhub.event.log.restart.supervision"),
  ELC_RESTART_INTERNAL_ERROR(6, Severity.FAILURE, "comhub.event.log.restart.internal.error"),
  ELC_DEBUG(7, Severity.NONE, "comhub.event.log.debug"),
  ELC_RADIO_MCU_RESTART(8, Severity.NONE, "comhub.event.log.restart.mcu.radio"),
  ELC_SECURITY_MODE_CUSTOMER(9, Severity.NONE, "comhub.event.log.security.mode.customer"),
  ELC_SECURITY_MODE_MANUFACTURE(10, Severity.NONE, "comhub.event.log.security.mode.manufacture"),
  /**
   * These two entries pass the localized 'onlinelock' text along with their key, and that text is
   * looked up before the constant's own description is built.
   */
  ELC_LOCK_ASSOCIATED(11, Severity.NONE, "comhub.event.log.lock.associated", Messages.LOCALE_HOLDER.get("onlinelock")),
  ELC_LOCK_DISASSOCIATED(12, Severity.NONE, "comhub.event.log.lock.disassociated", Messages.LOCALE_HOLDER.get("onlinelock")),
  ELC_MAIN_MCU_FW_REPLACED(13, Severity.NONE, "comhub.event.log.main.mcu.fw.replaced"),
  ELC_RADIO_MCU_FW_REPLACED(14, Severity.NONE, "comhub.event.log.radio.mcu.fw.replaced"),
  ELC_TCP_DISCONNECTING_MISSING_EAC_RESPONSE(15, Severity.FAILURE, "comhub.event.log.tcp.disconnecting.missing.eac.response"),
  ELC_SSL_MISMATCHING_CERTIFICATE_RESETTING_SSL(16, Severity.FAILURE, "comhub.event.log.ssl.missing.certificate.resetting.ssl"),
  ELC_SSL_COULD_NOT_READ_STORED_CERTIFICATE(17, Severity.FAILURE, "comhub.event.log.ssl.could.not.read.stored.certificate"),
  ELC_SSL_FAILED_READ_DURING_SSL_HANDSHAKE(18, Severity.FAILURE, "comhub.event.log.ssl.failed.read.during.ssl.handshake"),
  ELC_SSL_FAILED_SEND_DURING_SSL_HANDSHAKE(19, Severity.FAILURE, "comhub.event.log.ssl.failed.send.during.ssl.handshake"),
  ELC_SSL_CONNECTION_GOING_TO_BE_CLOSED_BY_ACU(20, Severity.NONE, "comhub.event.log.ssl.connection.going.to.be.closed.by.acu"),
  ELC_SSL_FAILED_TO_COMPLETE_HANDSHAKE(21, Severity.FAILURE, "comhub.event.log.ssl.failed.to.complete.handshake"),
  ELC_DHCP_EVENT(22, Severity.NONE, "comhub.event.log.dhcp.event"),
  /**
   * Codes 23 to 31 have no constant, so a raw value in that gap is not known and ComHubEventCode
   * maps it to UNKNOWN_CODE.
   */
  ELC_DP_CERTIFICATE_FAIL(32, Severity.FAILURE, "comhub.event.log.dp.certificate.fail"),

  /**
   * The fallback constant is part of values(), so it takes part in the fromValue and isKnownValue
   * lookups like every other constant.
   */
  UNKNOWN_CODE(65535, Severity.NONE, "comhub.event.log.unknown");

  private final ApCmdU16 code;
  private final Severity severity;
  private final String description;

  /**
   * Descriptions are fixed when the enum class initialises, in whatever locale
   * Messages.LOCALE_HOLDER holds at that moment.
   */
  ComHubEventType(int code, Severity severity, String key, Object... args) {
    this.code = ApCmdU16.of(code);
    this.severity = severity;
    this.description = Messages.LOCALE_HOLDER.get(key, args);
  }

  /**
   * Searches every constant through ApCmdEnumUtil.findByCode. Callers in these files check
   * isKnownValue first.
   */
  public static ComHubEventType fromValue(ApCmdU16 code) {
    return ApCmdEnumUtil.findByCode(code, values());
  }

  public static boolean isKnownValue(ApCmdU16 code) {
    return ApCmdEnumUtil.containsCode(values(), code);
  }

  public ApCmdU16 getValue() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public Severity getSeverity() {
    return severity;
  }

  @Override
  public ApCmdValues getValues() {
    return ApCmdValues.ofValues(code);
  }

  /**
   * Returns the same wire code as getValue, through the code-holder interface.
   */
  @Override
  public ApCmdUBaseValue getUnsignedValue() {
    return getValue();
  }
}
