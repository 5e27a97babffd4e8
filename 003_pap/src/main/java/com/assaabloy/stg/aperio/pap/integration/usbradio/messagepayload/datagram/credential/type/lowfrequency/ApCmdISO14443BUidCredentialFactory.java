/*
 * Builds ISO14443B_UID credentials from datagram bytes. Length validation and the full-read check
 * take place in ApCmdISO14443BUidCred's reading constructor, and any ServiceException it raises
 * passes straight through to the caller.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdISO14443BUidCredentialFactory extends ApCmdCredentialFactory {
   public ApCmdISO14443BUidCredentialFactory() {
      super(ApCmdCredType.ISO14443B_UID);
   }

   @Override
   public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
      return new ApCmdISO14443BUidCredential(new ApCmdISO14443BUidCred(readAperioCommand));
   }
}
