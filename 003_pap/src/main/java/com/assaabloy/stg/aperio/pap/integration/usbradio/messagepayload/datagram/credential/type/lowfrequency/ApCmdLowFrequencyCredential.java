/*
 * Represents a low-frequency credential whose payload is a DataLengthU8 block of data plus a bit
 * length. Both constructors fix the type to LOW_FREQUENCY: one decodes the payload from a reader,
 * the other builds it from data and a length. toCredential copies the data and bit length into the
 * domain LowFrequencyCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdLowFrequencyCredential extends ApCmdCredential<ApCmdBitsLengthCred.DataLengthU8> {
   public ApCmdLowFrequencyCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
      super(ApCmdCredType.LOW_FREQUENCY, new ApCmdBitsLengthCred.DataLengthU8(readAperioCommand));
   }

   public ApCmdLowFrequencyCredential(ApCmdU8[] sectorData, ApCmdU8 dataLen) {
      super(ApCmdCredType.LOW_FREQUENCY, new ApCmdBitsLengthCred.DataLengthU8(sectorData, dataLen));
   }

   @Override
   public LowFrequencyCredential toCredential() {
      // The domain credential receives the length in bits, not in bytes, as reported by the
      // payload.
      return new LowFrequencyCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits());
   }
}
