/*
 * Pairs an ISO14443B UID payload with the ISO14443B_UID type code and converts it into the domain
 * ISO14443BUidCredential. The two-argument constructor validates through the payload class before
 * delegating to the wrapping constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.ISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdISO14443BUidCredential extends ApCmdCredential<ApCmdISO14443BUidCred> {
   public ApCmdISO14443BUidCredential(ApCmdU8[] uid, ApCmdU8 uidLen) {
      this(new ApCmdISO14443BUidCred(uid, uidLen));
   }

   public ApCmdISO14443BUidCredential(ApCmdISO14443BUidCred apCmdISO14443BUidCred) {
      super(ApCmdCredType.ISO14443B_UID, apCmdISO14443BUidCred);
   }

   @Override
   public ISO14443BUidCredential toCredential() {
      // getUid returns a clone, so the domain credential receives its own copy of the UID.
      return new ISO14443BUidCredential(getCredentialData().getUid());
   }
}
