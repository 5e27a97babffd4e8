/*
 * Creates ApCmdSioCredential objects from ReadAperioCommand messages and tags each one with the
 * credential type given to the ApCmdCredentialFactory base.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class SioCredentialFactory extends ApCmdCredentialFactory
{

    public SioCredentialFactory(ApCmdCredType cred)
    {
        super(cred);
    }

    /**
     * Unlike the Seos factory, this method and the override below are protected, so code outside
     * this package can call them only from a subclass.
     */
    protected ApCmdSioCredential createSioCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return new ApCmdSioCredential(readAperioCmd, getType());
    }

    /**
     * Satisfies the generic factory hook by delegating to the typed method, so both give the same
     * object.
     */
    @Override
    protected ApCmdCredential createCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return createSioCredential(readAperioCmd);
    }
}
