/*
 * Wraps a single 16-bit checksum value for subclasses; toBytes emits a payload that holds only
 * that value, with no other fields.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public abstract class AbstractApCmdChecksum extends ApCmdDatagram
        implements Encodable {

   private final ApCmdU16 checksum;

   public AbstractApCmdChecksum(ApCmdU16 checksum) {

      this.checksum = checksum;
   }

   @Override
   public ApCmdPayload toBytes() {

      return ApCmdPayload.fromValues(checksum);
   }
}
