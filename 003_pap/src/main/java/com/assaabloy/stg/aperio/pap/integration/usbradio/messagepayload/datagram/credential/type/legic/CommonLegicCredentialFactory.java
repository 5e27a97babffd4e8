/*
 * Decodes Legic credentials for whichever credential type it is constructed with, so one factory
 * class can serve several Legic type codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class CommonLegicCredentialFactory extends ApCmdCredentialFactory {
   public CommonLegicCredentialFactory(ApCmdCredType credentialType) {
      super(credentialType);
   }

   @Override
   public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
      // The payload is decoded by ApCmdLegicCred's reader constructor and then wrapped with the
      // type fixed at construction; decoding failures propagate as ServiceException.
      return new ApCmdLegicCredential(new ApCmdLegicCred(readAperioCommand), getCredentialType());
   }
}
