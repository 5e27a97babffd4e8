/*
 * Parses a response token message: after the message id is verified, it reads a caller-given
 * number of U8 values into eKab and checks that nothing is left unread. toBytes turns those values
 * back into a byte array.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * This class represents the Response Token message.
 */
public class ApCmdResponseToken extends ApCmdMsgResponse {

   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] eKab;

   public ApCmdResponseToken(ReadAperioCommand rac, int length) {
      super(ApCmdMsgId.APCMD_MSGID_RESPONSE_TOKEN);
      verifyMsgId(rac);
      // The caller supplies the length, because it is not read from the message. If length is too
      // short, the assertFullyRead check that follows reports the leftover values.
      this.eKab = rac.readU8Array(length);
      rac.assertFullyRead(this.getClass());
   }


   public byte[] toBytes() {
      // Only eKab is encoded, so the output does not include the message id that the constructor
      // checked.
      return ApCmdPayload.fromValues()
                         .appendDatagramGroups(eKab)
                         .toBytes();
   }

}
