/*
 * Wraps a PicoPass credential payload under the PICOPASS credential type and converts it to the
 * domain PicopassCredential. The package-private constructor parses from a command reader and is
 * reached through ApCmdPicopassCredentialFactory. The public constructor builds the payload from
 * serial number and data arrays, which ApCmdPicopassCred validates.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.domain.credentials.picopass.PicopassCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdPicopassCredential extends ApCmdCredential<ApCmdPicopassCred>
{
   ApCmdPicopassCredential(final ReadAperioCommand readAperioCommand) throws ServiceException
   {
      super(ApCmdCredType.PICOPASS, new ApCmdPicopassCred(readAperioCommand));
   }

   public ApCmdPicopassCredential(final ApCmdU8[] serialNumber, final ApCmdU8... data)
   {
      super(ApCmdCredType.PICOPASS, new ApCmdPicopassCred(serialNumber, data));
   }

   @Override
   public PicopassCredential toCredential()
   {
      final ApCmdPicopassCred apCmdPicopassCred = getCredentialData();
      // Both getters return clones, so the domain object shares no arrays with the payload.
      return new PicopassCredential(apCmdPicopassCred.getSerialNumber(), apCmdPicopassCred.getData());
   }
}
