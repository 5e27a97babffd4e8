/*
 * Value object holding a one-byte lock control code and a 32-bit unlock duration. Both are given
 * by the caller and never changed afterwards. toApCmd emits them in that order for encoding, and
 * toString prints both fields.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public class ApCmdLockControlMessage
      extends ApCmd implements ApCmdDataType {

   /**
    * A fixed serialization id, so serialized instances stay readable as long as the fields remain
    * compatible.
    */
   private static final long serialVersionUID = -6250377881385393822L;

   private final ApCmdU8 lockControlCode;
   private final ApCmdU32 unlockDurationTime;

   public ApCmdLockControlMessage(ApCmdU8 lockControlCode,
         ApCmdU32 unlockDurationTime) {
      this.lockControlCode = lockControlCode;
      this.unlockDurationTime = unlockDurationTime;
   }

   @Override
   public
   ConvertToApCmd toApCmd() {
      // The argument order sets the encoded layout: control code first, then the unlock duration.
      // Swapping the two arguments would swap their positions in the encoded command.
      return ConvertToApCmd
            .create(lockControlCode, unlockDurationTime);
   }

   @Override
   public String toString() {
      return "ApCmdLockControlMessage{" +
            "lockControlCode=" + lockControlCode +
            ", unlockDurationTime=" + unlockDurationTime +
            '}';
   }
}
