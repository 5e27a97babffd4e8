/*
 * Parses a challenge request from a ReadAperioCommand and can write it back out as a payload. The
 * parse constructor checks the message id, skips one U8, reads a 16-value random array and then an
 * 8-value pid array, and finally checks that the command has been fully read. A private
 * constructor builds a marker instance whose two arrays are filled with default values.
 * isUnsupportedEncryptionMode compares an instance with that marker.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * This class represents the challenge request message.
 */
public class ApCmdChallengeReq extends ApCmdMsgResponse {
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] random;
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] pid;

   private static final int RANDOM_LENGTH = 16;
   private static final int PID_LENGTH = 8;

   /**
    * Parse constructor
    */
   public ApCmdChallengeReq(ReadAperioCommand rac) {
      super(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ);
      verifyMsgId(rac);
      // Reads one U8 and discards it so that random starts at the right position; without this
      // read, both arrays would be shifted by one value.
      rac.readU8();
      this.random = rac.readU8Array(RANDOM_LENGTH);
      this.pid = rac.readU8Array(PID_LENGTH);
      // Runs last so that it checks the read position after the 1 + 16 + 8 values have been
      // consumed.
      rac.assertFullyRead(this.getClass());
   }

   private ApCmdChallengeReq(ApCmdU8[] rnd, ApCmdU8[] pid) {
      super(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ);
      this.random = rnd;
      this.pid = pid;
   }

   /**
    * Marker instance for a challenge request with an unsupported encryption mode
    */
   private static final ApCmdChallengeReq UNSUPPORTED_ENCRYPTION_MODE =
      new ApCmdChallengeReq(
         ApCmdValueUtils.newDefaultU8Array(RANDOM_LENGTH),
         ApCmdValueUtils.newDefaultU8Array(PID_LENGTH));

   public boolean isUnsupportedEncryptionMode() {
      // Compares through equals with the marker, whose random and pid arrays hold default values,
      // so the result depends on how equals is defined for this type.
      return this.equals(UNSUPPORTED_ENCRYPTION_MODE);
   }

   public ApCmdPayload toDatagram() {
      // Writes random followed by pid, 16 + 8 = 24 values; the U8 skipped during parsing is not
      // written.
      return ApCmdPayload.fromValues()
         .appendDatagramGroups(random)
         .appendDatagramGroups(pid);
   }

}
