/*
 * Builds LOW_FREQUENCY credentials by passing the datagram reader straight to
 * ApCmdLowFrequencyCredential, which performs all decoding.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdLowFrequencyCredentialFactory extends ApCmdCredentialFactory {
   public ApCmdLowFrequencyCredentialFactory() {
      super(ApCmdCredType.LOW_FREQUENCY);
   }

   @Override
   public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
      return new ApCmdLowFrequencyCredential(readAperioCommand);
   }
}
