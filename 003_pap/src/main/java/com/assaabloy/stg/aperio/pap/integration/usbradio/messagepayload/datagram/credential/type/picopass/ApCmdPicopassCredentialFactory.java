/*
 * Registers the PICOPASS credential type with the base factory and creates ApCmdPicopassCredential
 * instances by parsing a command reader. It can call the package-private constructor because it is
 * in the same package.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdPicopassCredentialFactory extends ApCmdCredentialFactory
{
   public ApCmdPicopassCredentialFactory()
   {
      super(ApCmdCredType.PICOPASS);
   }

   @Override
   public ApCmdPicopassCredential createCredential(final ReadAperioCommand readAperioCommand) throws ServiceException
   {
      return new ApCmdPicopassCredential(readAperioCommand);
   }

}
