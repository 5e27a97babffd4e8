/*
 * Builds ApCmdSioCredential instances from a ReadAperioCommand, giving each the credential type
 * this factory was constructed with.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdSioCredentialFactory extends ApCmdCredentialFactory {
    /**
     * Constructor of credential factory
     *
     * @param credentialType credential type
     */
    public ApCmdSioCredentialFactory(ApCmdCredType credentialType) {
        // The base factory keeps this type and returns it from getCredentialType, so every
        // credential made by one instance shares the same type.
        super(credentialType);
    }

    @Override
    protected ApCmdSioCredential createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The return type is narrowed to ApCmdSioCredential, so callers holding this factory get
        // the concrete class without a cast.
        return new ApCmdSioCredential(readAperioCommand, getCredentialType());
    }

}
