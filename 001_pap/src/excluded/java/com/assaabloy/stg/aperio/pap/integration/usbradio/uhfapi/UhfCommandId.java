/*
 * Maps each UHF radio command to a 16-bit request identifier and a paired response identifier,
 * which is the same value with the top bit set. Incoming frames are resolved by fromRequestCommand
 * or fromResponseCommand, which read one 16-bit field from a ReadAperioCommand and find the
 * matching constant. fromRequestId does the same lookup from a plain int. For outgoing data,
 * toApCmd writes only the request identifier. Every lookup scans values() in declaration order,
 * takes the first match and throws an error built by ErrorFactory when no constant matches.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;

import java.util.Arrays;

public enum UhfCommandId implements ApCmdDataType {
  UHF_INIT(0x00),
  UHF_RESERVED_1(0x01),
  UHF_RESERVED_2(0x02),
  UHF_RX_POLL_START(0x03),
  UHF_PAIR(0x04),
  UHF_UNPAIR(0x05),
  UHF_SET_PAIRING_MODE(0x06),
  UHF_RESERVED_7(0x07),
  UHF_SEND_MESSAGE(0x08),
  UHF_RESERVED_9(0x09),
  UHF_SCAN(0x0a),
  UHF_MESSAGE_CALLBACK(0x0b),
  UHF_SEND_MESSAGE_CALLBACK(0x0c),
  UHF_SCAN_CALLBACK(0x0d),
  UHF_EVENT_CALLBACK(0x0e),
  UHF_PAIR_SPECIFIC(0x0f),
  UHF_RESERVED_10(0x10),

  MGMT_RESET(0x20),
  MGMT_PREPARE_POWER_DOWN(0x21),
  MGMT_DEVICE_READY_CALLBACK(0x22),
  MGMT_SELFTEST(0x23),
  MGMT_SELFTEST_CALLBACK(0x24),

  PARAMETER_SET(0x40),
  PARAMETER_GET(0x41),
  PARAM_RESET_TO_DEFAULT(0x42),
  PARAM_FLUSH(0x43),

  LM_START_TX(0x60),
  LM_START_RX(0x61),
  LM_STOP(0x62),
  LM_GET_RESULT(0x63),
  LM_START_CONT_TX(0x64),
  LM_START_CONT_RX(0x65),

  BLE_SEND_MESSAGE(0x70),
  BLE_SEND_MESSAGE_CALLBACK(0x71),

  JAM_RESET(0xc0),
  JAM_SETUP(0xc1),
  JAM_START(0xc2),
  JAM_STOP(0xc3),

  SNIFF_START(0xd0),
  SNIFF_STOP(0xd1),
  SNIFF_RX_CALLBACK(0xd4),
  ;

  /**
   * Bit 15 of the 16-bit identifier. It is ORed into a request id to form the response id, so
   * UHF_SCAN 0x0a is answered as 0x800a. The highest request id declared is 0xd4, so no request id
   * already has this bit set.
   */
  private static final int RESPONSE_FLAG = 0b1000_0000_0000_0000;
  private final ApCmdU16 requestId;
  private final ApCmdU16 responseId;

  /**
   * Both identifiers are built once per constant, and the response id is derived from the request
   * id, never given separately.
   */
  UhfCommandId(final int id) {
    this.requestId = new ApCmdU16(id);
    this.responseId = new ApCmdU16(RESPONSE_FLAG | id);
  }

  public static UhfCommandId fromRequestCommand(final ReadAperioCommand command) throws ServiceException{
    // Reads the next 16-bit field from command and compares it against request ids only, so a
    // response id such as 0x800a finds no constant here and throws.
    final ApCmdU16 requestId = command.readU16();
    return Arrays.stream(UhfCommandId.values())
        .filter(commandId -> commandId.requestId.equals(requestId))
        .findFirst()
        .orElseThrow(() -> ErrorFactory.create("There is no UhfRequestResponseId with request id: " + requestId.toDebugString()));
  }

  public static UhfCommandId fromResponseCommand(final ReadAperioCommand command) throws ServiceException{
    // Compares against response ids only, so a bare request value such as 0x0a fails here even
    // though it names a valid command.
    final ApCmdU16 responseId = command.readU16();
    return Arrays.stream(UhfCommandId.values())
        .filter(commandId -> commandId.responseId.equals(responseId))
        .findFirst()
        .orElseThrow(() -> ErrorFactory.create("There is no UhfRequestResponseId with ResponseId: " + responseId.toDebugString()));
  }

  /**
   * No getter exposes the request id; it leaves the enum only through toApCmd and toString.
   */
  public ApCmdU16 getResponseId() {
    return responseId;
  }

  /**
   * Wraps the int in a new ApCmdU16 for each comparison, so matching relies on ApCmdU16.equals
   * rather than on the int value itself.
   */
  public static UhfCommandId fromRequestId(final int requestId) {
    return Arrays.stream(values())
        .filter(uhfCommandId -> uhfCommandId.requestId.equals(new ApCmdU16(requestId)))
        .findFirst()
        .orElseThrow(() -> ErrorFactory.create("There is no UhfRequestResponseId with request id: " + requestId));
  }

  @Override
  public ConvertToApCmd toApCmd() {
    // Serialises only the request id, so a constant written as data always encodes as a request
    // and never as its response form.
    return ConvertToApCmd.create(requestId);
  }

  @Override
  public String toString() {
    // Prints both identifiers in hex next to the constant name, for example UHF_SCAN with its ids
    // 0x0a and 0x800a.
    return name() + "(request id: " + requestId.toHexExtended() + ", response id: " + responseId.toHexExtended() + ")";
  }
}
