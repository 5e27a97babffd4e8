/*
 * Creates ISO14443B credentials from a reader command. The constructor registers the
 * ISO14443B_DATA credential type with the base factory. createCredential delegates to
 * readIso14443bCredential, which parses one ApCmdISO14443BUidAndDataCred from the command and
 * wraps it with that same type, so a parsed credential always carries ISO14443B_DATA. Any
 * ServiceException raised while reading propagates unchanged to the caller.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class ApCmdISO14443BCredentialFactory extends ApCmdCredentialFactory
{
    public ApCmdISO14443BCredentialFactory()
    {
        super(ApCmdCredType.ISO14443B_DATA);
    }

    public ApCmdISO14443BUidAndDataCredential readIso14443bCredential(ReadAperioCommand command) throws ServiceException{
        return new ApCmdISO14443BUidAndDataCredential(new ApCmdISO14443BUidAndDataCred(command), ApCmdCredType.ISO14443B_DATA);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand command) throws ServiceException{
        return readIso14443bCredential(command);
    }
}
