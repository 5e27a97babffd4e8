/*
 * Builds the outgoing send-message request. After the UHF_SEND_MESSAGE identifier it serialises
 * the destination address, the transmit options, the payload length and the payload bytes, in that
 * order. The constructor passes a clone of the caller's bytes through CapabilitiesBytePrepender
 * before storing them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.CapabilitiesBytePrepender;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class UhfSendMessage implements ApCmdDataType {

  private static final long serialVersionUID = 972449231704149274L;
  private final ApCmdU16 destinationAddress;
  private final ApCmdU8 txOptions;
  private final ApCmdU8 payloadLength;
  private final ApCmdU8[] payload;

  public UhfSendMessage(final ApCmdU16 destinationAddress, final ApCmdU8 txOptions, final byte[] bytes) {
    this.destinationAddress = destinationAddress;
    this.txOptions = txOptions;
    // The clone keeps the caller's array unchanged. payloadLength is taken from payload after
    // prepending, so it counts whatever CapabilitiesBytePrepender added as well as the caller's
    // bytes.
    this.payload = ApCmdHelper.toU8Array(CapabilitiesBytePrepender.prependCapabilitiesByte(bytes.clone()));
    this.payloadLength = new ApCmdU8(payload.length);
  }

  @Override
  public ConvertToApCmd toApCmd() {
    // The field order here is the wire order; the payload array follows the fixed header fields.
    return ConvertToApCmd.create(UhfRequestResponseId.UHF_SEND_MESSAGE, destinationAddress, txOptions, payloadLength)
        .addArrays(payload);
  }
}
