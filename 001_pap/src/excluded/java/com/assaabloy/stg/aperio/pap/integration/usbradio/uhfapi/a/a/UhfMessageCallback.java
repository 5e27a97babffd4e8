/*
 * Parses an incoming message callback in wire order: a 16-bit source address, a boolean that is
 * read and dropped, a one-byte length, and then that many payload bytes. The payload is wrapped in
 * a new ReadAperioCommand, so callers read it from its own start independently of the outer
 * command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.a.a;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;

public final class UhfMessageCallback {
  private final ApCmdU16 sourceAddress;
  private final ReadAperioCommand payload;
  /**
   * The upper bound on the payload length is 255 - 146 = 109 bytes.
   */
  private static final int MAX_PAYLOAD_LENGTH = 255 - 146;

  public UhfMessageCallback(final ReadAperioCommand command) throws ServiceException{
    sourceAddress = command.readU16();
    // This read cannot be skipped, because it moves the read position onto the length byte.
    command.readBoolean(); // read and ignored
    final ApCmdU8 length = command.readU8();

    // The length is checked before any payload byte is read. A length of 110 makes Validate throw
    // IllegalArgumentException, and 109 passes.
    Validate.isTrue(length.toLong() <= MAX_PAYLOAD_LENGTH, "UhfMsgCb payload is too large");

    payload = new ReadAperioCommand(new UhfPayload(command.readToByteArray(length.toInt())));
  }

  public ReadAperioCommand getPayload() {
    return payload;
  }

  @Override
  public String toString() {
    // Shows only the source address; the payload is not printed.
    return "UhfMessageCallback{" +
        "sourceAddress: " + sourceAddress.toHexExtended() +
        '}';
  }
}
